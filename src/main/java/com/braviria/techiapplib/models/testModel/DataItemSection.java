/*
 * Holds one section entry that Gson reads from the keys in each @SerializedName and that callers
 * reach through getters and setters. Every value, including the time in minutes and the timestamp,
 * stays a String. Implementing Serializable lets whole instances go through Java object
 * serialization.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field makes earlier serialized instances fail to deserialize.
 */
public class DataItemSection implements Serializable {

	@SerializedName("added_at")
	private String addedAt;

	/**
	 * Holds text such as "30". Integer.parseInt is needed before any arithmetic, and it throws
	 * NumberFormatException on null or non-numeric text.
	 */
	@SerializedName("section_time_min")
	private String sectionTimeMin;

	@SerializedName("section_name")
	private String sectionName;

	@SerializedName("cat_id")
	private String catId;

	@SerializedName("id")
	private String id;

	@SerializedName("section_about")
	private String sectionAbout;

	@SerializedName("status")
	private String status;

	public String getAddedAt(){
		return addedAt;
	}

	public String getSectionTimeMin(){
		return sectionTimeMin;
	}

	public String getSectionName(){
		return sectionName;
	}

	public String getCatId(){
		return catId;
	}

	public String getId(){
		return id;
	}

	public String getSectionAbout(){
		return sectionAbout;
	}

	public String getStatus(){
		return status;
	}

	public void setAddedAt(String added_at) {
		this.addedAt = added_at;
	}

	public void setSectionTimeMin(String section_time_min) {
		this.sectionTimeMin = section_time_min;
	}

	public void setSectionName(String section_name) {
		this.sectionName = section_name;
	}

	public void setCatId(String cat_id) {
		this.catId = cat_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSectionAbout(String section_about) {
		this.sectionAbout = section_about;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
 	public String toString(){
		return 
			"DataItemSection{" + 
					"added_at = '" + addedAt + '\'' + 
					",section_time_min = '" + sectionTimeMin + '\'' + 
					",section_name = '" + sectionName + '\'' + 
					",cat_id = '" + catId + '\'' + 
					",id = '" + id + '\'' + 
					",section_about = '" + sectionAbout + '\'' + 
					",status = '" + status + '\'' + 
					"}";
		}
}
