/*
 * Room entity and Gson model of a test set. id, name, msgPayment, price and status are mapped from
 * the JSON keys id, name, payment_msg, price and status. id is the primary key, so each stored set
 * needs its own id. price is kept as text. toString returns the name, so a view that prints the
 * object shows the set's name.
 */
package com.braviria.techiapplib.models.testModel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity
public class SetsDataTest {

	@SerializedName("id")
	@Expose
	@PrimaryKey
	private int id;

	@SerializedName("name")
	@Expose
	private String name;

	@SerializedName("payment_msg")
	@Expose
	private String msgPayment;

	@SerializedName("price")
	@Expose
	private String price;

	@SerializedName("status")
	@Expose
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMsgPayment() {
		return msgPayment;
	}

	public void setMsgPayment(String msgPayment) {
		this.msgPayment = msgPayment;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return name;
	}
}
