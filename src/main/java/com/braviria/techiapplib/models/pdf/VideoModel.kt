/*
 * Parcelable video record whose parcel code is written by hand. Every property has a default, so a
 * no-argument constructor also exists. writeToParcel writes the five strings, then isLiveVideo,
 * isEnabled and isFree as 1 or 0, then orderBy. createFromParcel reads them back in exactly that
 * order, so the three booleans must not be reordered on one side only. @Keep stops shrinking from
 * removing or renaming the class.
 */
package com.braviria.techiapplib.models.pdf

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class VideoModel(
    var title: String = "",
    var subTitle: String = "",
    var youtubeVideoId: String = "",
    var addedDate: String = "",
    var videoId: String = "",
    var isLiveVideo: Boolean = false,
    var isEnabled: Boolean = true,
    var isFree: Boolean = false,
    var orderBy:Int = 1
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(youtubeVideoId)
        parcel.writeString(addedDate)
        parcel.writeString(videoId)
        parcel.writeInt(if (isLiveVideo) 1 else 0)
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(if (isFree) 1 else 0)
        parcel.writeInt(orderBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VideoModel> {
        override fun createFromParcel(parcel: Parcel): VideoModel {
            return VideoModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VideoModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoModel> = Creator()
    }
}
