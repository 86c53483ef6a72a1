/*
 * A single notice that serves both as the Gson target for notices parsed from JSON and as the Room
 * entity stored in the notice_board table, so most fields carry both a JSON key and a column name.
 * NoticeDaoImpl writes and reads it through these getters and setters, and NoticeListResponse
 * wraps a list of them.
 */
package com.braviria.techiapplib.noticeboard;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "notice_board")
public class Notice {

    @SerializedName("id")
    @Expose
    @PrimaryKey
    private int id;


    @SerializedName("image_url")
    @Expose
    @ColumnInfo(name = "image_url")
    private String imageUrl;

    @SerializedName("notice_date")
    @Expose
    @ColumnInfo(name = "notice_date")
    private String noticeDate;

    @SerializedName("created_at")
    @Expose
    @ColumnInfo(name = "created_at")
    private String createdAt;

    @SerializedName("title_eng")
    @Expose
    @ColumnInfo(name = "title_eng")
    private String titleEng;

    @SerializedName("title_hindi")
    @Expose
    @ColumnInfo(name = "title_hindi")
    private String titleHindi;

    @SerializedName("content_hindi")
    @Expose
    @ColumnInfo(name = "content_hindi")
    private String contentHindi;

    @SerializedName("content_eng")
    @Expose
    @ColumnInfo(name = "content_eng")
    private String contentEng;

    /**
     * Has no JSON mapping, so it is only ever set locally; a notice freshly parsed from JSON has
     * it null, and storing that notice with REPLACE writes null over any value stored for the same
     * id.
     */
    @ColumnInfo(name = "read_status")
    private String readStatus;

    public void setId(int id) {
        this.id = id;
    }

    public String getContentHindi() {
        return contentHindi;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getTitleEng() {
        return titleEng;
    }

    public String getTitleHindi() {
        return titleHindi;
    }

    public String getContentEng() {
        return contentEng;
    }

    public void setContentHindi(String contentHindi) {
        this.contentHindi = contentHindi;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setTitleEng(String titleEng) {
        this.titleEng = titleEng;
    }

    public void setTitleHindi(String titleHindi) {
        this.titleHindi = titleHindi;
    }

    public void setContentEng(String contentEng) {
        this.contentEng = contentEng;
    }

}
