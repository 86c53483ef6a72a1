/*
 * Parcelable set record whose parcel code is written by hand. Every property has a default, so a
 * no-argument constructor also exists. writeToParcel writes the six strings, then the two flags as
 * 1 or 0, then orderBy. createFromParcel reads them back in exactly that order, so a field added
 * to one side must go in the same place on the other. @Keep stops shrinking from removing or
 * renaming the class.
 */
package com.braviria.techiapplib.models.pdf

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PdfSetModel(
    var title: String = "",
    var image_url: String = "",
    var addedDate: String = "",
    var id: String = "",
    var MRP: String = "",
    var discountedPrice: String = "",
    var isPaid: Boolean = false,
    var isEnabled: Boolean = true,
    var orderBy:Int = 1
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image_url)
        parcel.writeString(addedDate)
        parcel.writeString(id)
        parcel.writeString(MRP)
        parcel.writeString(discountedPrice)
        parcel.writeInt(if (isPaid) 1 else 0)
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(orderBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PdfSetModel> {
        override fun createFromParcel(parcel: Parcel): PdfSetModel {
            return PdfSetModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PdfSetModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PdfSetModel> = Creator()
    }
}
