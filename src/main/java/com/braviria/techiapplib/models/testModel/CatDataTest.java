/*
 * Holds one JSON record for Gson to fill or write out, with a getter and setter per field and no
 * logic of its own. Every field carries @Expose, so it is kept even by a Gson built to drop
 * unannotated fields, and @SerializedName ties each field to its JSON key.
 */
package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatDataTest {
	/**
	 * When a key is absent from the JSON, int fields such as this stay 0 and String fields stay
	 * null.
	 */
	@Expose
	@SerializedName("setsId")
	private int setsId;

	@Expose
	@SerializedName("time")
	private int time;

	@Expose
	@SerializedName("paid")
	private int paid;

	@Expose
	@SerializedName("description")
	private String description;

	@Expose
	@SerializedName("appid")
	private String appid;

	@Expose
	@SerializedName("image")
	private String image;

	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("title")
	private String title;

	/**
	 * The JSON key "msg_popup" maps to the field msgPopup, so renaming the key here changes the
	 * wire format.
	 */
	@Expose
	@SerializedName("msg_popup")
	private String msgPopup;

	public int getSetsId(){
		return setsId;
	}

	public int getTime(){
		return time;
	}

	public int getPaid(){
		return paid;
	}

	public String getDescription(){
		return description;
	}

	public String getAppid(){
		return appid;
	}

	public String getImage(){
		return image;
	}

	public int getId(){
		return id;
	}

	public String getTitle(){
		return title;
	}

	public String getMsgPopup(){
		return msgPopup;
	}

	public void setSetsId(int setsId) {
		this.setsId = setsId;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMsgPopup(String msgPopup) {
		this.msgPopup = msgPopup;
	}
	
}
