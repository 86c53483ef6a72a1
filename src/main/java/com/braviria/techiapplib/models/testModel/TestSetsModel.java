/*
 * Gson reply wrapper holding a server message, a success flag, and a list of SetsDataTest, the
 * same type SetsDao stores. Each is null when its key is missing.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestSetsModel {

	@Expose
	@SerializedName("msg")
	private String msg;

	@Expose
	@SerializedName("data")
	private ArrayList<SetsDataTest> data;

	@Expose
	@SerializedName("success")
	private Boolean success;

	public String getMsg() {
		return msg;
	}

	public ArrayList<SetsDataTest> getData() {
		return data;
	}

	public Boolean getSuccess() {
		return success;
	}
}
