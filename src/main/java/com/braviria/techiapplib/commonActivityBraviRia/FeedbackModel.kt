/*
 * Holds one feedback entry: a rating, a comment, an optional user mobile and the date it was
 * added.
 */
package com.braviria.techiapplib.commonActivityBraviRia

import androidx.annotation.Keep

@Keep
data class FeedbackModel(
    var feedbackRating: String,
    var feedbackComment: String,
    var userMobile: String?,
    var addedDate: String
)
