/*
 * Holds a title, a message, and current and minimum version numbers.
 */
package com.braviria.techiapplib.models

data class AppUpdateFirebaseModel(
    var title: String? = null,
    var msg: String? = null,
    var current_ver: Int = 0,
    var minimum_ver: Int = 0
)
