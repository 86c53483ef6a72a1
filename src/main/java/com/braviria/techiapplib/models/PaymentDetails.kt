/*
 * Holds one purchase's payment record, storable in Firestore and passable between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel handle the same twelve
 * properties in the same positional order, so the two must always change together.
 */
package com.braviria.techiapplib.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class PaymentDetails(
    var status: String,
    var firstname: String,
    var txnid: String,
    var courseOrTestId: String,
    var courseName: String,
    var email: String,
    var mobileNumber: String,
    var purchaseType: String,
    var price: String,

    var paymentMethod: String = "",
    var transactionDetails: String = "",

    @ServerTimestamp
    var addedAt: Date? = null

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentDetails> {
            // Reads eleven strings and then the date, in the exact order writeToParcel wrote them.
            // The !! calls hold because every string property is non-null, so no null string is
            // ever written.
            override fun createFromParcel(parcel: Parcel) = PaymentDetails(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date?
            )

            override fun newArray(size: Int): Array<PaymentDetails?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(firstname)
        parcel.writeString(txnid)
        parcel.writeString(courseOrTestId)
        parcel.writeString(courseName)
        parcel.writeString(email)
        parcel.writeString(mobileNumber)
        parcel.writeString(purchaseType)
        parcel.writeString(price)
        parcel.writeString(paymentMethod)
        parcel.writeString(transactionDetails)
        // Written as Serializable so that a null addedAt, not yet filled by Firestore, reads back
        // as null.
        parcel.writeSerializable(addedAt)
    }


}
