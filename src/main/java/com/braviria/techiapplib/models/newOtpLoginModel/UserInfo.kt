/*
 * Profile record in which only email is nullable; OTPFragment treats a blank mobile_number as
 * unregistered.
 */
package com.braviria.techiapplib.models.newOtpLoginModel

data class UserInfo(
    var firstName: String = "",
    var lastName: String = "",
    var email: String? = "",
    var mobile_number: String = "",
    var uid: String = "",
    var createTime: String = "",
    var isActive: Boolean = true
)
