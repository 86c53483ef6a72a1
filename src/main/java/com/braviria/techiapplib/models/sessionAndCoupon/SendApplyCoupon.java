/*
 * Carries six String fields that Gson maps to and from JSON under the keys named in each
 * @SerializedName, set and read only through getters and setters. With Gson's default settings,
 * any field left null is dropped from the written JSON rather than sent as null.
 */
package com.braviria.techiapplib.models.sessionAndCoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendApplyCoupon {

	@Expose
	@SerializedName("test_set_id")
	private String test_set_id;

	/**
	 * The Java name differs from the JSON key, so renaming the field is harmless, but editing the
	 * annotation changes the key that is written and read.
	 */
	@Expose
	@SerializedName("course_id")
	private String courseId;

	@Expose
	@SerializedName("app_package")
	private String app_package;

	@Expose
	@SerializedName("coupon_code")
	private String coupon_code;

	@Expose
	@SerializedName("code")
	private String code;

	@Expose
	@SerializedName("user_id")
	private String user_id;

	public String getTest_set_id(){
		return test_set_id;
	}

	public String getCourseId(){
		return courseId;
	}

	public String getApp_package(){
		return app_package;
	}

	public String getCoupon_code(){
		return coupon_code;
	}

	public String getCode(){
		return code;
	}

	public String getUser_id(){
		return user_id;
	}

	public void setTest_set_id(String test_set_id) {
		this.test_set_id = test_set_id;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setApp_package(String app_package) {
		this.app_package = app_package;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
