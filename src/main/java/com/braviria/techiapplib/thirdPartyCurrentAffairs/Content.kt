/*
 * Immutable value pairing a rendered HTML string with a protected flag.
 */
package com.braviria.techiapplib.thirdPartyCurrentAffairs

import androidx.annotation.Keep

@Keep
data class Content(
    val `protected`: Boolean,
    val rendered: String
)
