/*
 * Data class with nullable title and content. @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.braviria.techiapplib.models.WordpressRestAPI

import androidx.annotation.Keep
import com.braviria.techiapplib.thirdPartyCurrentAffairs.Content
import com.braviria.techiapplib.thirdPartyCurrentAffairs.Title

@Keep
data class PostData(
    val title: Title?,
    val content: Content?
)
