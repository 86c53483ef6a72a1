/*
 * Holds one home banner record that Firestore can map through the no-argument constructor, leaving
 * addedTime null so the server stamps it. It can also travel between Android components as a
 * Parcelable. writeToParcel and Creator must keep the same field order and types, with isEnabled
 * sent as 1 or 0.
 */
package com.braviria.techiapplib.models.admin

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.firestore.ServerTimestamp

import java.util.Date

data class HomeBannerModel(
	var id: String? = null,
	var titleHtml: String? = null,
	var offerTitle: String? = null,
	var imageSrc: String? = null,
	var isEnabled: Boolean = true,
	var orderBy: Int = 1,
	@ServerTimestamp var addedTime: Date? = null
) : Parcelable {
	class Creator : Parcelable.Creator<HomeBannerModel> {
		/**
		 * Reads values in exactly the order writeToParcel wrote them. Any non-zero int becomes
		 * true, and a null Date comes back as null.
		 */
		override fun createFromParcel(source: Parcel): HomeBannerModel = HomeBannerModel(
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readInt() != 0,
			source.readInt(),
			source.readSerializable() as Date?
		)

		override fun newArray(size: Int): Array<HomeBannerModel?> = arrayOfNulls(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<HomeBannerModel> = Creator()
	}

	/**
	 * No-argument constructor for mappers such as Firestore's. The defaults leave isEnabled true
	 * and orderBy 1.
	 */
	@Suppress("unused")
	constructor() : this(null, null, null, null, addedTime = null)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(titleHtml)
		parcel.writeString(offerTitle)
		parcel.writeString(imageSrc)
		parcel.writeInt(if (isEnabled) 1 else 0)
		parcel.writeInt(orderBy)
		parcel.writeSerializable(addedTime)
	}
}
