/*
 * Comment switches, defaulting to enabled and not limited to admins.
 */
package com.braviria.techiapplib.models

data class CommentAdminPropModel(
    var commentEnabled: Boolean = true,
    var adminCommentOnly: Boolean = false
)
