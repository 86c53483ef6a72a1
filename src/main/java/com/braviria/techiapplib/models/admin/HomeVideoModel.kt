/*
 * Holds one home video record with the same Firestore and Parcelable setup as the banner model,
 * and adds video id, lock and live flags. The parcel order is the five strings id, titleHtml,
 * videoId, offerTitle and imageSrc, then three booleans as ints with orderBy between them, then
 * addedTime.
 */
package com.braviria.techiapplib.models.admin

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.firestore.ServerTimestamp

import java.util.Date

data class HomeVideoModel(
	var id: String? = null,
	var titleHtml: String? = null,
	var videoId: String? = null,
	var offerTitle: String? = null,
	var imageSrc: String? = null,
	var isEnabled: Boolean = true,
	var isLocked: Boolean = false,
	var orderBy: Int = 1,
	var isLiveVideo: Boolean = false,
	@ServerTimestamp var addedTime: Date? = null
) : Parcelable {
	class Creator : Parcelable.Creator<HomeVideoModel> {
		/**
		 * Positional reads must match writeToParcel exactly. orderBy sits between isLocked and
		 * isLiveVideo, so adding a field to one side only shifts every later value.
		 */
		override fun createFromParcel(source: Parcel): HomeVideoModel = HomeVideoModel(
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readInt() != 0,
			source.readInt() != 0,
			source.readInt(),
			source.readInt() != 0,
			source.readSerializable() as Date?
		)

		override fun newArray(size: Int): Array<HomeVideoModel?> = arrayOfNulls(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<HomeVideoModel> = Creator()
	}

	/**
	 * The five nulls fill the string fields. The flags and orderBy keep their defaults: enabled,
	 * unlocked, order 1, not live.
	 */
	@Suppress("unused")
	constructor() : this(
		null,
		null,
		null,
		null,
		null,
		addedTime = null
	)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(titleHtml)
		parcel.writeString(videoId)
		parcel.writeString(offerTitle)
		parcel.writeString(imageSrc)
		parcel.writeInt(if (isEnabled) 1 else 0)
		parcel.writeInt(if (isLocked) 1 else 0)
		parcel.writeInt(orderBy)
		parcel.writeInt(if (isLiveVideo) 1 else 0)
		parcel.writeSerializable(addedTime)
	}
}
