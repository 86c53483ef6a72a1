/*
 * Immutable outcome: a success flag and the message UserInfoFragment shows on failure.
 */
package com.braviria.techiapplib.models.newOtpLoginModel

data class CallBackModel(val isSuccess: Boolean, val msg: String)
