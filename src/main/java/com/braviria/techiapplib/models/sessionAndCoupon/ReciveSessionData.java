/*
 * Holds a JSON object that Gson maps through the key named in each @SerializedName, with plain
 * getters and setters and no logic between them. The flags are boxed, so a key missing from the
 * JSON leaves success, isBlacklisted or isActive null rather than false or 0.
 */
package com.braviria.techiapplib.models.sessionAndCoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReciveSessionData {
	
	@Expose
	@SerializedName("msg")
	private String msg;

	@Expose
	@SerializedName("success")
	private Boolean success;

	@Expose
	@SerializedName("result")
	private String result;

	/**
	 * This is an Integer, not a Boolean, so callers unboxing it while it is null get a
	 * NullPointerException.
	 */
	@Expose
	@SerializedName("isBlacklisted")
	private Integer isBlacklisted;

	@Expose
	@SerializedName("testPurchased")
	private String testPurchased;

	@Expose
	@SerializedName("isActive")
	private Integer isActive;

	public String getMsg(){
		return msg;
	}

	public Boolean getSuccess(){
		return success;
	}

	public String getResult(){
		return result;
	}

	public Integer getIsBlacklisted(){
		return isBlacklisted;
	}

	public String getTestPurchased(){
		return testPurchased;
	}

	public Integer getIsActive(){
		return isActive;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setIsBlacklisted(Integer isBlacklisted) {
		this.isBlacklisted = isBlacklisted;
	}

	public void setTestPurchased(String testPurchased) {
		this.testPurchased = testPurchased;
	}

	public void setIsActive(Integer isActive) {
		this.isActive = isActive;
	}
}
