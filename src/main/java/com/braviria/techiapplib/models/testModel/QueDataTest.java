package com.braviria.techiapplib.models.testModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one, and copies serialized before the change fail to read back.
 */
public class QueDataTest implements Serializable {

	private int SelectedOption;
	private int MarkedStatus;

	private int AttemptedStatus;

	@SerializedName("app_id")
	private String app_id;

	/**
	 * An absent key leaves id, option_correct and section_id at 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("instructions")
	private String instructions;

	@SerializedName("option_1_english")
	private String option_1_english;

	@SerializedName("option_1_hindi")
	private String option_1_hindi;

	@SerializedName("option_2_english")
	private String option_2_english;

	@SerializedName("option_2_hindi")
	private String option_2_hindi;

	/**
	 * Option 3 declares its hindi key first; key order in the JSON doesn't matter to Gson.
	 */
	@SerializedName("option_3_hindi")
	private String option_3_hindi;

	@SerializedName("option_3_english")
	private String option_3_english;

	@SerializedName("option_4_english")
	private String option_4_english;

	@SerializedName("option_4_hindi")
	private String option_4_hindi;

	@SerializedName("question_english")
	private String question_english;

	@SerializedName("question_hindi")
	private String question_hindi;

	@SerializedName("option_correct")
	private int option_correct;

	@SerializedName("solution")
	private String solution;


	@SerializedName("section_id")
	private int section_id;

	@SerializedName("sec_name")
	private String sec_name;

	/**
	 * solution, solution_eng and solution_hin are three separate keys, each filled on its own.
	 */
	@SerializedName("solution_eng")
	private String solution_eng;

	@SerializedName("solution_hin")
	private String solution_hin;

	public String getSec_name() {
		return sec_name;
	}

	public String getSolution_eng() {
		return solution_eng;
	}

	public String getSolution_hin() {
		return solution_hin;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public int getSection_id() {
		return section_id;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

	/**
	 * Kept when the key is absent, because the default constructor runs this initializer before
	 * Gson fills fields. An explicit JSON null replaces it with null.
	 */
	@SerializedName("negative_mark")
	private String negativeMark="-0.25";


	/**
	 * Same rule as negativeMark: "2.0" unless the JSON gives a value.
	 */
	@SerializedName("positive_mark")
	private String postiveMark="2.0";

	public String getPostiveMark() {
		return postiveMark;
	}

	public void setPostiveMark(String postiveMark) {
		this.postiveMark = postiveMark;
	}

	public String getNegativeMark() {
		return negativeMark;
	}

	public void setNegativeMark(String negativeMark) {
		this.negativeMark = negativeMark;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public String getOption_1_english() {
		return option_1_english;
	}


	public void setOption_1_english(String option_1_english) {
		this.option_1_english = option_1_english;
	}

	public String getOption_1_hindi() {
		return option_1_hindi;
	}

	public void setOption_1_hindi(String option_1_hindi) {
		this.option_1_hindi = option_1_hindi;
	}

	public String getOption_2_english() {
		return option_2_english;
	}

	public void setOption_2_english(String option_2_english) {
		this.option_2_english = option_2_english;
	}

	public String getOption_2_hindi() {
		return option_2_hindi;
	}

	public void setOption_2_hindi(String option_2_hindi) {
		this.option_2_hindi = option_2_hindi;
	}

	public String getOption_3_hindi() {
		return option_3_hindi;
	}

	public void setOption_3_hindi(String option_3_hindi) {
		this.option_3_hindi = option_3_hindi;
	}

	public String getOption_3_english() {
		return option_3_english;
	}

	public void setOption_3_english(String option_3_english) {
		this.option_3_english = option_3_english;
	}

	public String getOption_4_english() {
		return option_4_english;
	}

	public void setOption_4_english(String option_4_english) {
		this.option_4_english = option_4_english;
	}

	public String getOption_4_hindi() {
		return option_4_hindi;
	}

	public void setOption_4_hindi(String option_4_hindi) {
		this.option_4_hindi = option_4_hindi;
	}



	public String getQuestion_english() {
		return question_english;
	}

	public void setQuestion_english(String question_english) {
		this.question_english = question_english;
	}

	public String getQuestion_hindi() {
		return question_hindi;
	}

	public void setQuestion_hindi(String question_hindi) {
		this.question_hindi = question_hindi;
	}

	public int getOption_correct() {
		return option_correct;
	}

	public void setOption_correct(int option_correct) {
		this.option_correct = option_correct;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public int getSelectedOption() {
		return SelectedOption;
	}

	public void setSelectedOption(int selectedOption) {
		SelectedOption = selectedOption;
	}

	public int getMarkedStatus() {
		return MarkedStatus;
	}

	public void setMarkedStatus(int markedStatus) {
		MarkedStatus = markedStatus;
	}

	public int getAttemptedStatus() {
		return AttemptedStatus;
	}

	public void setAttemptedStatus(int attemptedStatus) {
		AttemptedStatus = attemptedStatus;
	}
}
