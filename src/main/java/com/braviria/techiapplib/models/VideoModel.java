/*
 * Plain video entry with public fields for a url, a quality label, a size value and a sound flag,
 * all set by the one constructor.
 */
package com.braviria.techiapplib.models;

public class VideoModel {
    public String url;
    public int sizeQuality;
    public String quality;
    /**
     * The initializer 1 is always overwritten by the constructor argument.
     */
    public int isSound=1;

    public VideoModel(String url, String quality, int sizeQuality, int isSound) {
        this.url = url;
        this.quality = quality;
        this.sizeQuality = sizeQuality;
        this.isSound = isSound;
    }
}
