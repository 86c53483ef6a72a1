/*
 * Describes a PDF category with a title, image link, date, id, test set number, enabled flag and
 * sort position, and can be passed in Android bundles as a Parcelable. Every field has a default,
 * so an empty instance can be built. Three ints are written in a row at the end, so swapping their
 * order in only one of the two methods would not fail but would silently mix up their values.
 */
package com.braviria.techiapplib.models.pdf

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PdfCatModel(
    var title: String = "",
    var image_url: String = "",
    var addedDate: String = "",
    var id: String = "",
    var testSetId:Int = 0,
    var isEnabled: Boolean = true,
    var orderBy:Int = 1
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image_url)
        parcel.writeString(addedDate)
        parcel.writeString(id)
        parcel.writeInt(testSetId)
        // A true isEnabled is written as 1 and a false one as 0.
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(orderBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PdfCatModel> {
        override fun createFromParcel(parcel: Parcel): PdfCatModel {
            // Reads follow the write order: the four strings come first, then the fifth value read
            // is testSetId and the last is orderBy.
            return PdfCatModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<PdfCatModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PdfCatModel> = Creator()
    }
}
