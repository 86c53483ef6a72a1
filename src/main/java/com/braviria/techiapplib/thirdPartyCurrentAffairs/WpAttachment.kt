/*
 * Holds one attachment link as an href string, kept through shrinking.
 */
package com.braviria.techiapplib.thirdPartyCurrentAffairs

import androidx.annotation.Keep

@Keep
data class WpAttachment(
    val href: String
)
