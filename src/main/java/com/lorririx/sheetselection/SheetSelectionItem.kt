/*
 * Holds a key, a display value and an optional icon resource, and writes them to and reads them
 * from a Parcel by hand, through a nested creator exposed as the static CREATOR field that Android
 * looks up.
 */
package com.lorririx.sheetselection

import android.os.Parcel
import android.os.Parcelable

data class SheetSelectionItem(
    val key: String,
    val value: String,
    val icon: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        // A leading 1 or 0 marks whether an icon value follows
        if (icon != null) {
            parcel.writeInt(1)
            parcel.writeInt(icon)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    class SheetSelectionItemCreator : Parcelable.Creator<SheetSelectionItem> {
        /**
         * Reads fields in the order writeToParcel wrote them; a flag of 0 restores a null icon
         * without reading another int.
         */
        override fun createFromParcel(parcel: Parcel) =
            SheetSelectionItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { if (it != 0) parcel.readInt() else null }
            )

        override fun newArray(size: Int) = arrayOfNulls<SheetSelectionItem>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SheetSelectionItem> = SheetSelectionItemCreator()
    }
}
