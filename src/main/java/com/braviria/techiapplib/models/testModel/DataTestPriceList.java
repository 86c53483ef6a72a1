/*
 * Holds one price-list row that Gson maps from JSON by the keys in each @SerializedName; the class
 * has no logic beyond getters and setters. The two Integer fields stay null when their keys are
 * absent.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataTestPriceList{

	@Expose
	@SerializedName("com_braviria_all")
	private String com_braviria_all;

	/**
	 * Bound to the key "Current_Package", not to the field's name, so the field, getter and setter
	 * names have no effect on which JSON key fills it.
	 */
	@Expose
	@SerializedName("Current_Package")
	private String com_braviria_currentapp;

	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("set_id")
	private Integer set_id;

	@Expose
	@SerializedName("test_title")
	private String test_title;

	public String getCom_braviria_all(){
		return com_braviria_all;
	}

	public String getCom_braviria_currentapp(){
		return com_braviria_currentapp;
	}

	public Integer getId(){
		return id;
	}

	public Integer getSet_id(){
		return set_id;
	}

	public String getTest_title(){
		return test_title;
	}

	public void setCom_braviria_all(String com_braviria_all) {
		this.com_braviria_all = com_braviria_all;
	}

	public void setCom_braviria_currentapp(String com_braviria_currentapp) {
		this.com_braviria_currentapp = com_braviria_currentapp;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setSet_id(Integer set_id) {
		this.set_id = set_id;
	}

	public void setTest_title(String test_title) {
		this.test_title = test_title;
	}

}
