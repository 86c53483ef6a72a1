/*
 * Application that stores itself in a companion field when constructed, then initializes Firebase
 * and the Facebook SDK on startup.
 */
package com.braviria.techiapplib.util

import android.app.Application
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp

class AppController : Application() {

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
    }

    companion object {
        private var instance: AppController? = null

        fun getInstance(): AppController {
            // The cast throws if this is called before the application object exists.
            return instance as AppController
        }
    }
}
