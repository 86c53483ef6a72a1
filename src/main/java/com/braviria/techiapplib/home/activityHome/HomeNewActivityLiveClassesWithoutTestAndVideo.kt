/*
 * Runs a home screen with a toolbar, a side drawer and a bottom navigation bar whose four
 * top-level destinations, including the notes destination, NavigationSetup wires into frame_home.
 * On a fresh start onCreate inflates this screen's layout, stores the session, builds the bottom
 * navigation and fills the drawer header from the session. On recreation onRestoreInstanceState
 * builds the bottom navigation instead. The NavController LiveData from that setup serves up
 * navigation and triggers a delayed check that shows the toolbar notification icon only while a
 * HomeFragment is the hosted fragment's first child. Drawer taps either move the bottom bar's
 * selection or call shared home operations, and view lookups go through an id-keyed cache.
 */
package com.braviria.techiapplib.home.activityHome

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
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.Menu2
import com.braviria.techiapplib.Mipmap
import com.braviria.techiapplib.NavigationIds
import com.braviria.techiapplib.StringIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationSetup
import com.braviria.techiapplib.util.SessionManager
import com.braviria.techiapplib.Drawable2
import java.util.HashMap

/**
 * Handles its own drawer item selections once loadUserInfo registers it on nav_view.
 */
class HomeNewActivityLiveClassesWithoutTestAndVideo : BaseHomeActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * findCachedView allocates this map on first use and keeps the view found for each id.
     */
    private var viewCache: HashMap<Int, android.view.View?>? = null

    /**
     * Returns the first child of the fragment in frame_home when it is a HomeFragment, otherwise
     * null. A null result hides the notification icon and skips the fragment actions that callers
     * would otherwise start.
     */
    private fun findHomeFragment(): com.braviria.techiapplib.home.fragments.HomeFragment? {
        try {
            val currentHost = supportFragmentManager.findFragmentById(ViewIds.frame_home)
            // With no children, indexing 0 throws, and the catch below yields null just as for a
            // missing host.
            val f =
                if (currentHost != null && currentHost.childFragmentManager != null && currentHost.childFragmentManager.fragments != null
                ) currentHost.childFragmentManager.fragments[0] else null
            if (f is com.braviria.techiapplib.home.fragments.HomeFragment) {
                return f
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Relies on session having been set first, since every read here uses !!; onCreate assigns it
     * before this call.
     */
    private fun loadUserInfo() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(Drawable2.ic_nav)
        toolbar.title = resources.getString(StringIds.app_name)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        // The toggle links the drawer to the toolbar button, and syncState puts the icon in step
        // with the drawer's current state.
        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            StringIds.navigation_drawer_open,
            StringIds.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        val headerView = findCachedView(ViewIds.nav_view).let { it ->
            (it as NavigationView)
        }.getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(ViewIds.tvName)
        val tvNumber = headerView.findViewById<TextView>(ViewIds.tvEmail)
        val userImage = headerView.findViewById<ImageView>(ViewIds.userImage)
        tvName.text = session!!.userName
        tvNumber.text = session!!.userMobile
        val url = session!!.userPhotoUrl
        // A URL of five characters or fewer is skipped, and the header image keeps its layout
        // default.
        if (url != null && url.length > 5) {
            // The photo is cropped to a circle with no animation, and the round launcher icon is
            // shown during loading and on failure.
            val options = RequestOptions()
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(Mipmap.ic_launcher_round)
                .error(Mipmap.ic_launcher_round)
            ImageLoader.with(this).load(url).apply(options).into(userImage)
        }
        // Drawer taps are routed to onNavigationItemSelected from here on.
        findCachedView(ViewIds.nav_view).let { it as NavigationView }
            .setNavigationItemSelectedListener(this)


    }

    /**
     * Hands these four destinations to NavigationSetup as the top-level set for the bottom bar
     * over frame_home. The LiveData result is kept for onSupportNavigateUp, and every
     * NavController it emits schedules a notification visibility check.
     */
    private fun setupBottomNavigation() {
        val topLevelDestinationsNormal = listOf(
            NavigationIds.home1,
            NavigationIds.notes,
            NavigationIds.four,
            NavigationIds.live
        )

        navControllerLiveData = NavigationSetup.setupWithNavController(
            findCachedView(ViewIds.bottom_nav_home).let { it as BottomNavigationView },
            topLevelDestinationsNormal,
            supportFragmentManager,
            ViewIds.frame_home,
            this.getIntent()
        )
            .also {
                // Using this activity as the lifecycle owner ends delivery when the activity is
                // destroyed.
                it.observe(
                    this,
                    object : Observer<NavController> {
                        override fun onChanged(value: NavController) {
                            updateNotificationVisibility()
                        }
                    })
            }
    }
    /**
     * Null until setupBottomNavigation runs, which on recreation is in onRestoreInstanceState
     * rather than onCreate.
     */
    private var navControllerLiveData: LiveData<NavController>? = null

    /**
     * Meeting status changes have no effect on this screen.
     */
    override fun onMeetingStatusChanged(isRunning: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_home_liveclass_without_test_and_video)
        AppDatabase.getInstance(applicationContext)
        session = SessionManager(applicationContext)
        // A restored activity builds the bottom bar in onRestoreInstanceState instead, avoiding a
        // second setup here.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        loadUserInfo()
    }

    /**
     * Written into the toolbar badge by onCreateOptionsMenu; this class never changes it.
     */
    private var badgeCount = 50


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(Menu2.main, menu)
        val item = menu.findItem(ViewIds.action_home_inbox)

        val menuItemView = item.actionView
        // The notification layout comes from the inbox item's action view and is stored so
        // visibility updates and openNews can reach it. It is null until the menu exists, and the
        // ?. calls elsewhere allow for that.
        notificationLayout =
            menuItemView.findViewById<RelativeLayout>(ViewIds.relativeLayoutNotification)
        val tvBadgeCount = notificationLayout?.findViewById<TextView>(ViewIds.toolbar_badge_count)!!
        tvBadgeCount.text = badgeCount.toString()

        // A tap opens the notice board via the current HomeFragment, and does nothing when there
        // is none.
        notificationLayout?.setOnClickListener { v ->
            val f = findHomeFragment()
            f?.openNoticeBoardFragment()
        }


        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Performs the bottom navigation setup that onCreate skipped, once the base class has
        // restored state.
        setupBottomNavigation()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground schedules another visibility check.
        updateNotificationVisibility()

    }


    /**
     * Returns false until a NavController has been emitted.
     */
    override fun onSupportNavigateUp(): Boolean =
        navControllerLiveData?.value?.navigateUp() ?: false

    /**
     * Opens news through the hosted HomeFragment when present, and always hides the notification
     * icon.
     */
    override fun openNews() {
        val f = this.findHomeFragment()
        if (f != null) {
            f.openNewsFragment()
        }

        notificationLayout?.visibility = View.GONE

    }


    private var notificationLayout: RelativeLayout? = null

    /**
     * Sets the icon visible only if a HomeFragment is found at the time the runnable runs.
     */
    inner class NotificationVisibilityUpdate : Runnable {
        override fun run() {
            if (findHomeFragment() == null) {
                notificationLayout?.visibility = View.GONE
            } else {

                notificationLayout?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Schedules the check 400 ms later on the calling thread's looper, so it sees the fragment
     * state at that point; repeated calls post separate checks.
     */
    fun updateNotificationVisibility() {

        try {
            Handler().postDelayed(
                NotificationVisibilityUpdate(),
                400
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Home, quiz, test and video drawer entries change the bottom bar's selected item and let the
     * bottom navigation switch screens, while the other entries call shared operations or start
     * activities. Ids not matched do nothing, and in every case the drawer is closed and true
     * returned.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        val id = item.itemId


        if (id == ViewIds.nav1_home) {
            findCachedView(ViewIds.bottom_nav_home).let { it as BottomNavigationView }
                .selectedItemId = ViewIds.home1
        } else if (id == ViewIds.nav5_quiz) {
            findCachedView(ViewIds.bottom_nav_home).let { it as BottomNavigationView }
                .selectedItemId = ViewIds.four
        } else if (id == ViewIds.nav6_test) {
            findCachedView(ViewIds.bottom_nav_home).let { it as BottomNavigationView }
                .selectedItemId = ViewIds.three
        } else if (id == ViewIds.nav7_video) {
            findCachedView(ViewIds.bottom_nav_home).let { it as BottomNavigationView }
                .selectedItemId = ViewIds.five
        } else if (id == ViewIds.nav9_feedback) {
            homeOperations.openFeedback()
        } else if (id == ViewIds.nav10_share) {
            homeOperations.shareApp()
        } else if (id == ViewIds.nav11_rate) {
            homeOperations.rateApp()
        } else if (id == ViewIds.nav12_setting) {
            homeOperations.openSettings()
        } else if (id == ViewIds.nav13_about) {
            AppUtils.openAboutPage(this)
        } else if (id == ViewIds.nav_admin) {
            startActivity(Intent(this, PDFSetActivity::class.java))
        }

        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * The flag goes into the global AppConfig first, so it is kept even when nav_view is absent;
     * the admin drawer entry is then shown only to admin users.
     */
    override fun onAdminStatusChanged(isAdminUser: Boolean) {

        AppConfig.isAdmin = isAdminUser
        if (findCachedView(ViewIds.nav_view) == null) return
        findCachedView(ViewIds.nav_view).let { it as NavigationView }
            .menu.findItem(ViewIds.nav_admin).isVisible = AppConfig.isAdmin
    }

    // Looks up a view by id once and keeps it for later calls
    fun findCachedView(id: Int): android.view.View?{
        if (viewCache == null){
            viewCache = HashMap<Int, android.view.View?>()
        }
        var cached = viewCache!![id]
        // A missing or stored-null entry triggers a new findViewById, so a view absent on an
        // earlier call can still be found.
        if (cached == null){
            cached = this.findViewById(id)
            viewCache!![id] = cached
        }

        return cached
    }

}
