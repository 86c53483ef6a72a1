/*
 * Runs the home screen, which has a side drawer menu, a toolbar inbox action with a badge, and a
 * bottom navigation bar linked to navigation graphs through NavigationSetup. The bottom bar is
 * built once per activity instance: in onCreate on a fresh start, or in onRestoreInstanceState
 * after recreation. Each NavController emitted by that LiveData, and each resume, calls
 * updateNotificationVisibility. After a delay, that method shows the inbox action only while the
 * current first child of the nav host is a HomeFragment. Drawer items switch bottom tabs, start
 * other activities or call homeOperations, and callbacks from the base activity set which admin
 * and live-meeting items are visible.
 */
package com.braviria.techiapplib.home.activityHome.bannersHome

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BaseHomeActivity
import com.braviria.techiapplib.ImageLoader
import com.braviria.techiapplib.NavigationIds
import com.braviria.techiapplib.R
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.admin.AdminUserManagmentActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationSetup

class HomeGeneral5WithMyCourse : BaseHomeActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Filled by setupNavController and null until it runs. onSupportNavigateUp reads the
     * controller it currently holds.
     */
    private var navController: LiveData<NavController>? = null
    /**
     * Assigned only in onCreateOptionsMenu, so it is null until the toolbar menu has been
     * inflated. For that reason every later use checks it first.
     */
    private var notificationLayout: RelativeLayout? = null
    /**
     * Written into the toolbar badge text whenever the options menu is created.
     */
    private var badgeCount = 50

    /**
     * Finds the nav host in frame_home and returns its first child fragment only if that child is
     * a HomeFragment. A missing host, an empty child list (get(0) throws and the catch swallows
     * it) or a different fragment type all give null. Callers use null to mean the home tab is not
     * showing.
     */
    private val homeFragment: HomeFragment?
        get() {
            try {
                val navHostFragment = supportFragmentManager.findFragmentById(R.id.frame_home)
                val childFragments = navHostFragment?.childFragmentManager?.fragments
                val current = childFragments?.get(0)
                if (current is HomeFragment) {
                    return current
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_general_5_with_mycourse)
        // Called with the application context rather than the activity, so the instance is not
        // tied to this screen's lifetime.
        AppDatabase.getInstance(applicationContext)

        // Skipped on recreation because onRestoreInstanceState builds the bottom bar then.
        // Together the two paths call setupNavController exactly once per instance.
        if (savedInstanceState == null) {
            setupNavController()
        }

        // Runs on every creation. It needs session to be non-null, because the header reads use
        // !!.
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_nav)
        toolbar.setTitle(resources.getString(R.string.app_name))
        setSupportActionBar(toolbar)
        // Cannot be null here, because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState()

        val headerView = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(R.id.tvName)
        val tvEmail = headerView.findViewById<TextView>(R.id.tvEmail)
        val userImage = headerView.findViewById<ImageView>(R.id.userImage)

        tvName.text = session!!.userName
        tvEmail.text = session!!.userMobile

        val photoUrl = session!!.userPhotoUrl
        // A URL of five characters or fewer, including an empty one, is not loaded, and the header
        // keeps the image from its layout. When a load does start, the launcher icon shows while
        // it is pending and if it fails, and CircleCrop makes the result round.
        if (photoUrl != null && photoUrl.length > 5) {
            val options = RequestOptions()
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round)
            ImageLoader.with(this).load(photoUrl).apply(options).into(userImage)
        }

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
    }

    private fun setupNavController() {
        // The graph ids passed to NavigationSetup along with the bottom bar and the frame_home
        // container.
        val navGraphIds = listOf(
            NavigationIds.home_banner,
            NavigationIds.live,
            NavigationIds.notes,
            NavigationIds.my_course,
            NavigationIds.four
        )

        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav_home)
        val controllerLiveData = NavigationSetup.setupWithNavController(
            bottomNav,
            navGraphIds,
            supportFragmentManager,
            R.id.frame_home,
            intent
        )

        // Called each time the LiveData emits a controller. Passing this as owner ties the
        // observer to the activity's lifecycle.
        controllerLiveData.observe(this, Observer<NavController> { controller ->
            updateNotificationVisibility()
        })

        // Kept so onSupportNavigateUp can reach the controller.
        navController = controllerLiveData
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Ids that match no branch do nothing. Every path still closes the drawer and returns
        // true.
        if (id == R.id.nav1_home) {
            val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav_home)
            // Selects the bottom tab instead of starting an activity, so the change goes through
            // the same path as tapping that tab.
            bottomNav.setSelectedItemId(R.id.home_banner)
        } else if (id == R.id.nav5_quiz) {
            val intent = Intent(this, QuizHomeActivityNew::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_news) {
            val intent = Intent(this, CurrentAffairsHomeNew::class.java)
            startActivity(intent)
        } else if (id == R.id.nav6_test) {
            homeOperations.startCourse()
        } else if (id == R.id.nav7_video) {
            val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav_home)
            // The video entry switches to the bottom tab with id five.
            bottomNav.setSelectedItemId(R.id.five)
        } else if (id == R.id.nav9_feedback) {
            homeOperations.openFeedback()
        } else if (id == R.id.nav10_share) {
            homeOperations.shareApp()
        } else if (id == R.id.nav11_rate) {
            homeOperations.rateApp()
        } else if (id == R.id.nav12_setting) {
            homeOperations.openSettings()
        } else if (id == R.id.nav13_about) {
            AppUtils.openAboutPage(this)
        } else if (id == R.id.nav_admin_course) {
            val intent = Intent(this, PDFSetActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_admin_notes) {
            val intent = Intent(this, NotesSetActivityHome::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_admin_home_banner) {
            val intent = Intent(this, ViewHomeBannerActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_admin_videos) {
            val intent = Intent(this, ViewVideoHomeActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_timetable) {
            val intent = Intent(this, TimeTableActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_notes) {
            // Opens the same activity as nav_admin_notes, but this entry is not one of the items
            // hidden by onAdminStatusChanged.
            val intent = Intent(this, NotesSetActivityHome::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_admin_user_course) {
            val intent = Intent(this, AdminUserManagmentActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_admin_notification) {
            val intent = Intent(this, SendPushActivity::class.java)
            startActivity(intent)
        }

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Forwards to HomeFragment only when it is the current child. The inbox action is hidden in
     * both cases, if the menu exists.
     */
    override fun openNews() {
        val fragment = homeFragment
        if (fragment != null) {
            fragment.openNewsFragment()
        }
        if (notificationLayout != null) {
            notificationLayout!!.setVisibility(View.GONE)
        }
    }

    override fun onAdminStatusChanged(isAdmin: Boolean) {
        // Returns without doing anything if the layout has no nav_view.
        val navView = findViewById<NavigationView>(R.id.nav_view) ?: return

        // Each admin item's visibility comes from AppConfig.isAdmin, not from the isAdmin
        // argument. The live-meetings item is always hidden here, and only onMeetingStatusChanged
        // can show it.
        navView.menu.findItem(R.id.nav_admin_course).setVisible(AppConfig.isAdmin)
        navView.menu.findItem(R.id.nav_admin_notes).setVisible(AppConfig.isAdmin)
        navView.menu.findItem(R.id.nav_admin_home_banner).setVisible(AppConfig.isAdmin)
        navView.menu.findItem(R.id.nav_admin_videos).setVisible(AppConfig.isAdmin)
        navView.menu.findItem(R.id.nav_admin_live_meetings).setVisible(false)
        navView.menu.findItem(R.id.nav_admin_user_course).setVisible(AppConfig.isAdmin)
        navView.menu.findItem(R.id.nav_admin_notification).setVisible(AppConfig.isAdmin)
    }

    override fun onMeetingStatusChanged(hasActiveMeeting: Boolean) {
        val navView = findViewById<NavigationView>(R.id.nav_view) ?: return
        // Unlike the admin items, this one follows the argument directly.
        val live = navView.menu.findItem(R.id.nav_admin_live_meetings)
        live.setVisible(hasActiveMeeting)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)

        val item = menu.findItem(R.id.action_home_inbox)
        // The inbox item must have an action view, or the !! throws while the menu is being
        // created.
        notificationLayout = item.actionView!!.findViewById(R.id.relativeLayoutNotification)

        val badge = notificationLayout?.findViewById<TextView>(R.id.toolbar_badge_count)
        badge!!.setText(badgeCount.toString())

        if (notificationLayout != null) {
            // A tap opens the notice board only when HomeFragment is the current child. Otherwise
            // the tap does nothing.
            notificationLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val fragment = homeFragment
                    if (fragment != null) {
                        fragment.openNoticeBoardFragment()
                    }
                }
            })
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs after super, which is after onStart, and only on recreation. This is the counterpart of
     * the savedInstanceState check in onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavController()
    }

    override fun onResume() {
        super.onResume()
        // Checks the inbox visibility again on each return to the screen, since the current
        // fragment may have changed meanwhile.
        updateNotificationVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false, meaning up was not handled, when the bar has not been built yet or the
        // LiveData holds no controller. Otherwise the result comes from the current controller's
        // navigateUp.
        val navCtrl = navController
        if (navCtrl != null) {
            val controller = navCtrl.value
            if (controller != null) {
                return controller.navigateUp()
            }
        }
        return false
    }

    fun updateNotificationVisibility() {
        try {
            // Handler() binds to the calling thread's looper, which here is the main thread. The
            // check runs 400 ms later, so it reads whichever fragment is current at that time, not
            // at the time of the call.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (homeFragment == null) {
                        // hide the mail icon
                        if (notificationLayout != null) {
                            notificationLayout!!.setVisibility(View.GONE)
                        }
                    } else {
                        // show the mail icon
                        if (notificationLayout != null) {
                            notificationLayout!!.setVisibility(View.VISIBLE)
                        }
                    }
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
