/*
 * Reads and writes Firestore user records stored under "users_info", keyed by mobile number, and
 * reports each outcome through LiveData instead of return values. Every call is asynchronous, and
 * results are set from the Firestore success and failure listeners. The existence check,
 * registration and both coupon methods all publish a CallBackModel (a flag and a message) to one
 * shared status stream. fetchUserInfo publishes to a separate user stream. registerUser needs a
 * FirebaseAuth user to be signed in before it is called.
 */
package com.braviria.techiapplib.newOtpLogin

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.models.newOtpLoginModel.CallBackModel
import com.braviria.techiapplib.models.newOtpLoginModel.CouponInfo
import com.braviria.techiapplib.models.newOtpLoginModel.UserInfo
import com.braviria.techiapplib.util.DateUtils
import com.braviria.techiapplib.util.AppUtils

class LoginViewModel : ViewModel() {
    private val tag = "UserInfoViewModel"
    private val firestore: FirebaseFirestore = Firebase.firestore
    /**
     * Shared by four operations, so an observer sees whichever call finished last and can tell
     * them apart only by the message.
     */
    private val statusLiveData = MutableLiveData<CallBackModel>()
    private val userInfoLiveData = MutableLiveData<UserInfo>()

    /**
     * Returns the mutable instance itself, so callers can also post values into it.
     */
    fun getStatusLiveData(): MutableLiveData<CallBackModel> {
        return statusLiveData;

    }

    fun getUserInfoLiveData(): MutableLiveData<UserInfo> {
        return userInfoLiveData;

    }

    /**
     * A user counts as existing when the subcollection named setId under their mobile-number
     * document holds at least one document; the parent document itself is never read. Where that
     * subcollection is empty, the result is false with "Fail".
     */
    fun checkUserExists(mobileNumber: String, setId: String) {
        val collectionReference: CollectionReference = firestore.collection("users_info").document(
            mobileNumber
        ).collection(setId)

        collectionReference.get().addOnSuccessListener(OnSuccessListener<QuerySnapshot?> {
            if (it != null && !it.isEmpty) {
                statusLiveData.value = CallBackModel(
                    true, "Success"
                )
            } else {
                statusLiveData.value = CallBackModel(
                    false, "Fail"
                )
            }

        }).addOnFailureListener {
            statusLiveData.value = CallBackModel(
                false, "Failure Listner"
            )

        }
    }

    /**
     * toObject yields null for a document that does not exist, so observers receive null both for
     * an unknown number and for a failed read.
     */
    fun fetchUserInfo(mobileNumber: String) {
        firestore.collection("users_info").document(
            mobileNumber
        ).get().addOnSuccessListener(OnSuccessListener<DocumentSnapshot> {
            val userInfo = it.toObject(UserInfo::class.java)
            userInfoLiveData.value = userInfo
        }).addOnFailureListener {
            userInfoLiveData.value = null
        }

    }

    /**
     * add creates a new auto-ID document on each call, so applying the same coupon twice leaves
     * two entries in the set_id subcollection. Either entry makes checkUserExists succeed for that
     * set. Failures are reported whatever isShowToast says.
     */
    fun applyCoupon(couponInfo: CouponInfo, mobileNumber: String, isShowToast: Boolean) {
        val collectionReference: CollectionReference = firestore.collection("users_info").document(
            mobileNumber
        ).collection(couponInfo.set_id)

        collectionReference.add(couponInfo).addOnSuccessListener(OnSuccessListener<DocumentReference?> {
            if (isShowToast) {
                statusLiveData.value = CallBackModel(
                    true, "Coupon Applied SuccessFully"
                )

            }
            Log.d(tag, "COUPON DETAILS added in firebase")
        }).addOnFailureListener {
            statusLiveData.value = CallBackModel(
                false, "Error : " + it.message
            )

            Log.w(tag, "Error adding COUPON DETAILS", it)
        }
    }

    fun registerUser(
        firstName: String, lastName: String, email: String,
        mobileNumber: String
    ) {
        // Only the length check uses the name without whitespace; the stored name is unchanged
        val strippedName = firstName.replace("\\s".toRegex(), "")
        // Whitespace is removed before counting, so "A B" becomes "AB" (length 2) and passes,
        // while " a " becomes "a" and is rejected.
        if (strippedName.trim().length <= 1) {
            statusLiveData.value = CallBackModel(
                false, "Invalid Name : Name must be of 2 char"
            )

            return
        } else if (!email.isBlank() && !AppUtils.isValidEmail(email)) {
            // Reached only for a non-blank email that AppUtils.isValidEmail rejects; a blank email
            // passes and is stored as given.
            statusLiveData.value = CallBackModel(
                false, "Invalid Email : Please Leave Empty " +
                        "if you don't have email id"
            )

            return
        }


        val docRef = firestore.collection("users_info").document(mobileNumber)

        // With no signed-in user, the !! throws here, before anything is written or published.
        val uid = FirebaseAuth.getInstance().currentUser?.uid!!
        val createTime = DateUtils.formatNow("dd-MMM-yyyy hh:mm:ss")

        val userInfo: UserInfo = UserInfo(
            firstName, lastName, email, mobileNumber, uid, createTime
        )

        // set replaces every field of the user document at this mobile number, while its
        // subcollections stay as they are.
        docRef.set(userInfo).addOnSuccessListener(OnSuccessListener<Void?> {
            statusLiveData.value = CallBackModel(
                true, "Data Added Successfully"
            )

            Log.d(tag, "User added in firebase")
        }).addOnFailureListener {
            statusLiveData.value = CallBackModel(
                false, "Error : " + it.message
            )

            Log.w(tag, "Error adding document", it)
        }
    }

    /**
     * Uses set_id as the document ID inside the fixed "coupon_course" subcollection, so reapplying
     * the same set overwrites its entry rather than adding another one, unlike applyCoupon.
     */
    fun applyCouponToCourse(couponInfo: CouponInfo, mobileNumber: String, isShowToast: Boolean) {
        val collectionReference: CollectionReference =
            firestore.collection("users_info").document(
                mobileNumber
            ).collection("coupon_course")

        collectionReference.document(couponInfo.set_id).set(couponInfo)
            .addOnSuccessListener(OnSuccessListener<Void?> {
                if (isShowToast) {
                    statusLiveData.value = CallBackModel(
                        true, "Coupon Applied SuccessFully"
                    )

                }
                Log.d(tag, "COUPON DETAILS added in firebase")
            }).addOnFailureListener {
                statusLiveData.value = CallBackModel(
                    false, "Error : " + it.message
                )

                Log.w(tag, "Error adding COUPON DETAILS", it)
            }
    }
}
