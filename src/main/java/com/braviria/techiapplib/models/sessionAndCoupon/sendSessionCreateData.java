/*
 * Carries four fields that Gson maps to and from JSON under their @SerializedName keys; only the
 * getters and setters touch them.
 */
package com.braviria.techiapplib.models.sessionAndCoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class sendSessionCreateData {

	/**
	 * This is a boxed Integer, so it is written as a JSON number, and Gson's default null handling
	 * leaves it out when it is unset.
	 */
	@Expose
	@SerializedName("user_id")
	private Integer user_id;

	@Expose
	@SerializedName("app_package")
	private String app_package;

	@Expose
	@SerializedName("test_purchased")
	private String test_purchased;

	@Expose
	@SerializedName("session_id")
	private String session_id;

	public Integer getUser_id(){
		return user_id;
	}

	public String getApp_package(){
		return app_package;
	}

	public String getTest_purchased(){
		return test_purchased;
	}

	public String getSession_id(){
		return session_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public void setApp_package(String app_package) {
		this.app_package = app_package;
	}

	public void setTest_purchased(String test_purchased) {
		this.test_purchased = test_purchased;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
}
