/*
 * Runs the home screen: a toolbar with a drawer toggle, a navigation drawer whose header shows the
 * session user, and a bottom navigation bar bound to the fragment container. onCreate sets the
 * layout, gets the database instance and creates the session, wires the bottom bar on a fresh
 * start only, then fills the drawer header. The NavController LiveData from NavigationSetup drives
 * up-navigation. Each controller change also starts a delayed check that shows the inbox badge
 * only while the container's first child fragment is a HomeFragment. Drawer items switch bottom
 * tabs, call homeOperations or start activities, and every selection then closes the drawer.
 */
package com.braviria.techiapplib.home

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
import com.braviria.techiapplib.Drawable2
import com.braviria.techiapplib.ImageLoader
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.Menu2
import com.braviria.techiapplib.Mipmap
import com.braviria.techiapplib.NavigationIds
import com.braviria.techiapplib.StringIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationSetup
import com.braviria.techiapplib.util.SessionManager

class HomeNewActivityLiveClasses : BaseHomeActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Null until setupBottomNav runs; onSupportNavigateUp reads its current value.
     */
    private var navControllerLiveData: LiveData<NavController>? = null
    /**
     * Null until onCreateOptionsMenu inflates the inbox action, so earlier visibility updates do
     * nothing because of the safe calls.
     */
    private var notificationLayout: RelativeLayout? = null
    /**
     * Written into the badge text once, when the options menu is created.
     */
    private var badgeCount: Int = 50

    /**
     * Looks inside the nav host fragment's child manager and checks only the fragment at index 0.
     * An empty list throws, the exception is caught and null is returned, so callers treat "no
     * fragments" and "not the home fragment" alike.
     */
    private fun findHomeFragment(): HomeFragment? {
        try {
            val navHostFragment = supportFragmentManager.findFragmentById(ViewIds.frame_home)
            val childFragmentManager = navHostFragment?.childFragmentManager
            val fragmentList = childFragmentManager?.fragments
            val fragment = fragmentList?.get(0)
            if (fragment is HomeFragment) {
                return fragment
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    
    /**
     * Must run after session is assigned in onCreate, since the header fields are read through
     * session!!.
     */
    private fun loadUserInfo() {
        var toolbar: Toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(Drawable2.ic_nav)
        toolbar.setTitle(resources.getString(StringIds.app_name))
        setSupportActionBar(toolbar)
        // setSupportActionBar has to come first, otherwise supportActionBar is null and this
        // assertion throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        var drawerLayout: DrawerLayout = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        var toggle: ActionBarDrawerToggle =
            ActionBarDrawerToggle(
                this, drawerLayout, toolbar, StringIds.navigation_drawer_open,
                StringIds.navigation_drawer_close
            )
        drawerLayout.addDrawerListener(toggle)
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState()
        var navigationView: NavigationView = findViewById<NavigationView>(ViewIds.nav_view)
        var headerView: View = navigationView.getHeaderView(0)
        var textViewName: TextView = headerView.findViewById<TextView>(ViewIds.tvName)
        var textViewEmail: TextView = headerView.findViewById<TextView>(ViewIds.tvEmail)
        var imageView: ImageView = headerView.findViewById<ImageView>(ViewIds.userImage)
        textViewName.setText(session!!.userName)
        textViewEmail.setText(session!!.userMobile)

        var userPhotoUrl: String? = session!!.userPhotoUrl
        // A URL of five characters or fewer is skipped, and the header image keeps whatever its
        // layout sets.
        if (userPhotoUrl != null && userPhotoUrl.length > 5) {
            // Circle-cropped, with the round launcher icon shown both while loading and when the
            // load fails.
            var options = RequestOptions()
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(Mipmap.ic_launcher_round)
                .error(Mipmap.ic_launcher_round)
            ImageLoader.with(this)
                .load(userPhotoUrl)
                .apply(options)
                .into(imageView)
        }
        findViewById<NavigationView>(ViewIds.nav_view).setNavigationItemSelectedListener(this)
    }

    private fun setupBottomNav() {
        // These five destinations are handed to NavigationSetup as the bottom bar's routes.
        var topLevelRoutes = listOf(
            NavigationIds.home1,
            NavigationIds.two,
            NavigationIds.three,
            NavigationIds.four,
            NavigationIds.live
        )

    var bottomNavigationView: BottomNavigationView =
        findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)

    // Returns the controller as LiveData, so it may change over time, for example when the
    // selected tab changes.
    var controllerLiveData: LiveData<NavController> = NavigationSetup.setupWithNavController(
        bottomNavigationView,
        topLevelRoutes,
        supportFragmentManager,
        ViewIds.frame_home, intent
    )

    // Each controller emitted re-evaluates whether the inbox badge should show.
    controllerLiveData.observe(this, Observer<NavController> { navController ->
        this.updateNotificationVisibility()
    })

    this.navControllerLiveData = controllerLiveData
}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_home_new_live_class)
        AppDatabase.getInstance(getApplicationContext())
        session = SessionManager(getApplicationContext());
        // After a restore, onRestoreInstanceState wires the bottom bar instead, so it is set up
        // once per creation, not twice.
        if (savedInstanceState == null) {
            setupBottomNav()
        }
        loadUserInfo()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(Menu2.main, menu)
        var menuItem = menu.findItem(ViewIds.action_home_inbox)
        var actionView = menuItem.getActionView()
        // Requires the inbox menu item to have an action layout; without one, this assertion
        // throws.
        notificationLayout = actionView!!.findViewById<RelativeLayout>(ViewIds.relativeLayoutNotification)
        notificationLayout?.findViewById<TextView>(ViewIds.toolbar_badge_count)!!.setText(
            badgeCount.toString()
        )

        // A tap opens the notice board only when the home fragment is found; otherwise nothing
        // happens.
        notificationLayout?.setOnClickListener {
            var homeFragment = findHomeFragment()
            homeFragment?.openNoticeBoardFragment()
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Rebuilds the bottom navigation after restore, because onCreate skipped it when state was
        // saved.
        setupBottomNav()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the badge on every return to the screen.
        updateNotificationVisibility()
    }


    override fun onSupportNavigateUp(): Boolean {
        // Returns false while no controller has been emitted yet.
        return navControllerLiveData?.value?.navigateUp() ?: false
    }

    /**
     * Opens news through the home fragment, if present, and hides the inbox badge.
     */
    override fun openNews() {
        var homeFragment = findHomeFragment()
        homeFragment?.openNewsFragment()
        notificationLayout?.setVisibility(View.GONE)
    }

    fun updateNotificationVisibility() {

        try {
            // The check runs 400 ms later on this thread's looper, so it sees the container as it
            // is after that delay rather than at call time.
            Handler().postDelayed({
                var homeFragment = findHomeFragment()
                if (homeFragment == null) {
                    notificationLayout?.setVisibility(View.GONE)
                } else {
                    notificationLayout?.setVisibility(View.VISIBLE)
                }
            }, 400)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer's quiz, test and video entries map to the bottom tabs four, three and live
        // respectively.
        when (item.getItemId()) {
            ViewIds.nav1_home -> {
                findViewById<BottomNavigationView>(ViewIds.bottom_nav_home).setSelectedItemId(ViewIds.home1)
            }

            ViewIds.nav5_quiz -> {
                findViewById<BottomNavigationView>(ViewIds.bottom_nav_home).setSelectedItemId(ViewIds.four)
            }

            ViewIds.nav6_test -> {
                findViewById<BottomNavigationView>(ViewIds.bottom_nav_home).setSelectedItemId(ViewIds.three)
            }

            ViewIds.nav7_video -> {
                findViewById<BottomNavigationView>(ViewIds.bottom_nav_home).setSelectedItemId(ViewIds.live)
            }

            ViewIds.nav9_feedback -> homeOperations.openFeedback()
            ViewIds.nav10_share -> homeOperations.shareApp()
            ViewIds.nav11_rate -> homeOperations.rateApp()
            ViewIds.nav12_setting -> homeOperations.openSettings()
            ViewIds.nav13_about -> AppUtils.openAboutPage(this)
            ViewIds.nav_admin -> {
                startActivity(Intent(this, PDFSetActivity::class.java))
            }
        }
        // Reached for every item, matched or not, so the drawer always closes and the selection is
        // always reported as handled.
        var drawerLayout = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onAdminStatusChanged(isAdmin: Boolean) {
        // Returns early when the layout has no navigation view; otherwise the admin item's
        // visibility follows AppConfig.isAdmin.
        val navigationView = findViewById<NavigationView>(ViewIds.nav_view) ?: return
        val adminItem = navigationView.menu.findItem(ViewIds.nav_admin)
        adminItem.isVisible = AppConfig.isAdmin
    }

    override fun onMeetingStatusChanged(isMeeting: Boolean) {
    }
}
