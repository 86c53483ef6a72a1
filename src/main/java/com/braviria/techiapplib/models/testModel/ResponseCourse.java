/*
 * Wraps msg, a success flag and a list of DataItemCourse entries, which Gson fills from the
 * matching keys.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseCourse{

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private ArrayList<DataItemCourse> data;

	/**
	 * This is a primitive, so JSON without this key reads as false.
	 */
	@SerializedName("success")
	private boolean success;

	public String getMsg(){
		return msg;
	}

	public ArrayList<DataItemCourse> getData(){
		return data;
	}

	public boolean isSuccess(){
		return success;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(ArrayList<DataItemCourse> data) {
		this.data = data;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * The data part prints through ArrayList.toString, which calls DataItemCourse.toString for
	 * each entry.
	 */
	@Override
 	public String toString(){
		return 
			"ResponseCourse{" + 
			"msg = '" + msg + '\'' + 
			",data = '" + data + '\'' + 
			",success = '" + success + '\'' + 
			"}";
		}
}
