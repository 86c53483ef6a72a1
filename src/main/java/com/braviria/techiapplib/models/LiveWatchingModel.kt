/*
 * Pairs a mobile number with a watching flag, defaulting to empty and false.
 */
package com.braviria.techiapplib.models

data class LiveWatchingModel(
    var userMobile: String = "",
    var isWatching: Boolean = false
)
