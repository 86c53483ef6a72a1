/*
 * Describes one PDF entry with its title, subtitle, link, date, file name, id, enabled and free
 * flags and a sort position, and can be sent across Android components as a Parcelable. Every
 * field has a default, so an empty instance can be built. The six strings and then three ints are
 * written and read in the same positional order.
 */
package com.braviria.techiapplib.models.pdf

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PdfModel(
    var title: String = "",
    var subTitle: String = "",
    var pdfUrl: String = "",
    var addedDate: String = "",
    var pdfName: String = "",
    var pdfId: String = "",
    var isEnable: Boolean = true,
    var isFree: Boolean = false,
    var orderBy:Int = 1

):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(pdfUrl)
        parcel.writeString(addedDate)
        parcel.writeString(pdfName)
        parcel.writeString(pdfId)
        // The two flags are written back to back as ints; for example, isEnable true and isFree
        // false writes 1 then 0.
        parcel.writeInt(if (isEnable) 1 else 0)
        parcel.writeInt(if (isFree) 1 else 0)
        parcel.writeInt(orderBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PdfModel> {
        override fun createFromParcel(parcel: Parcel): PdfModel {
            // The arguments here are positional, so reordering the constructor parameters would
            // change which parcel value goes into which field.
            return PdfModel(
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

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<PdfModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PdfModel> = Creator()
    }
}
