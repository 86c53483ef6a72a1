/*
 * Holds one course payment record that maps to Firestore and can also be passed between Android
 * components as a Parcelable. Every constructor parameter has a default, so an empty instance can
 * be built. addedAt starts as null, which lets Firestore's @ServerTimestamp put in the server time
 * when the record is written. writeToParcel writes the fields in a fixed order, and Creator reads
 * them back in that same order, so the two must always change together.
 */
package com.braviria.techiapplib.models.paymentGatway

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

@Keep
data class PaymentDetailsFirebase(
    var courseId: String = "",
    var courseName: String = "",
    var paymentSource:String = "",
    var paymentAmount:String = "",
    var paymentDetails: String = "",
    var active: Boolean= false,
    @ServerTimestamp
    var addedAt: Date? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseId)
        parcel.writeString(courseName)
        parcel.writeString(paymentSource)
        parcel.writeString(paymentAmount)
        parcel.writeString(paymentDetails)
        // The Boolean is stored as an int, 1 for true and 0 for false; the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (active) 1 else 0)
        // The Date goes through Java serialization, so a null addedAt is read back as null.
        parcel.writeSerializable(addedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PaymentDetailsFirebase> {
        override fun createFromParcel(parcel: Parcel): PaymentDetailsFirebase {
            // The five readString()!! calls match the five non-null String fields written first,
            // and a null string at any of these slots would throw here.
            return PaymentDetailsFirebase(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
            )
        }

        override fun newArray(size: Int): Array<PaymentDetailsFirebase?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDetailsFirebase> = Creator()
    }
}
