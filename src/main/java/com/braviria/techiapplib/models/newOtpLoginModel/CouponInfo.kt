/*
 * Coupon code, date and set id strings, each defaulting to empty.
 */
package com.braviria.techiapplib.models.newOtpLoginModel

data class CouponInfo(
    var coupon_code: String = "",
    var date: String = "",
    var set_id: String = ""
)
