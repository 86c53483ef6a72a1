/*
 * Holds one course entry that Gson reads from the keys named in each @SerializedName. The fields
 * carry no @Expose, so a Gson instance set to exclude unexposed fields would leave every one of
 * them null.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.SerializedName;

public class DataItemCourse{

	@SerializedName("course_name")
	private String courseName;

	@SerializedName("desc_course")
	private String descCourse;

	@SerializedName("id")
	private String id;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("status")
	private String status;

	public String getCourseName(){
		return courseName;
	}

	public String getDescCourse(){
		return descCourse;
	}

	public String getId(){
		return id;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public String getStatus(){
		return status;
	}

	public void setCourseName(String course_name) {
		this.courseName = course_name;
	}

	public void setDescCourse(String desc_course) {
		this.descCourse = desc_course;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String image_url) {
		this.imageUrl = image_url;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Prints name, id, description and status in that order; imageUrl is not included, so it never
	 * shows up in this output.
	 */
	@Override
 	public String toString(){
		return 
			"DataItemCourse{" + 
			"course_name = '" + courseName + '\'' + 
			",id = '" + id + '\'' + 
			",desc_course = '" + descCourse + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
