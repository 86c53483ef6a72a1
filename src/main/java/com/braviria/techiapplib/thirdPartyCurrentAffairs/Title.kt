/*
 * Wraps a single rendered title string, kept through code shrinking.
 */
package com.braviria.techiapplib.thirdPartyCurrentAffairs

import androidx.annotation.Keep

@Keep
data class Title(
    val rendered: String
)
