/*
 * Wraps msg plus a list of QueDataTest entries, both filled by Gson from the keys named in
 * @SerializedName.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestQuestionModel {
	@Expose
	@SerializedName("msg")
	private String msg;
	/**
	 * Null, not empty, when the JSON lacks a data key.
	 */
	@Expose
	@SerializedName("data")
	private ArrayList<QueDataTest> data;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<QueDataTest> getData() {
		return data;
	}

	public void setData(ArrayList<QueDataTest> data) {
		this.data = data;
	}
}
