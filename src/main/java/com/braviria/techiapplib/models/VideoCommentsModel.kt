/*
 * Holds one comment on a video. Every property has a default, so Firestore can build it from a
 * document, and Firestore's server fills addedDateTimeStamp when it is written as null.
 */
package com.braviria.techiapplib.models

import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class VideoCommentsModel(
    var userId: String? = "",
    var userMobile: String = "",
    var userName: String = "",
    var commentText: String = "",
    var isEnabled: Boolean = true,

    @ServerTimestamp
    var addedDateTimeStamp: Date? = null,
    var addedDate: String = "",

    var documentId: String = "",
)
