/*
 * Shows a blinking logo while the base splash logic runs, saves the Firebase instance token to the
 * session manager when it arrives, and opens HomeSpecial1 when navigation is triggered.
 */
package com.braviria.keytosucessapp

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.google.firebase.iid.FirebaseInstanceId
import com.braviria.kelwinCoaching.R
import com.braviria.techiapplib.SplashActivity as BaseSplashActivity
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeSpecial1
import com.braviria.techiapplib.util.SessionManager

class SplashActivity : BaseSplashActivity() {
    companion object{
        fun getSessionManager(splashActivity: SplashActivity): SessionManager {
            return splashActivity.sharedPrefManager
        }
    }

    private fun startLogoAnimation() {
        val animation1: Animation = AnimationUtils.loadAnimation(this, R.anim.blink)
        animation1.setInterpolator(LinearInterpolator()) // do not alter
        // animation
        // rate
        animation1.setRepeatCount(Animation.INFINITE) // Repeat animation
        // Each blink cycle lasts 1800 ms and repeats for as long as the screen is shown.
        animation1.setDuration(1800)
        val imageViewLogo = findViewById<ImageView?>(R.id.imageViewLogo)
        // The nullable lookup means a layout without imageViewLogo skips the animation instead of
        // crashing.
        if (imageViewLogo != null) {
            imageViewLogo.startAnimation(animation1)
        }
    }


    override fun navigateHome() {
        startActivity(Intent(this, HomeSpecial1::class.java))
        // finish() removes the splash from the back stack, so pressing Back from home does not
        // return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        startLogoAnimation()

        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // If the request fails, no token is stored and nothing retries it here.
                return@addOnCompleteListener
            }
            val token: String = task.result!!.getToken()
            getSessionManager(this).setFirebaseDeviceToken(token)
        }
    }
}
