/*
 * Home screen with five bottom tabs (home banner, live, notes, videos and selections), a toolbar
 * drawer toggle and a navigation drawer. onCreate sets up the tabs only on a fresh start. After
 * recreation, onRestoreInstanceState does that setup instead, so it runs once per creation.
 * loadUserInfo fills the drawer header from the session and registers this activity as the
 * drawer's item listener. Drawer items switch the bottom tab, start another activity or call
 * homeOperations. onAdminStatusChanged shows or hides the admin items.
 */
package com.braviria.techiapplib.home.activityHome.bannersHome

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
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
import com.braviria.techiapplib.Mipmap
import com.braviria.techiapplib.NavigationIds
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.StringIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.admin.AdminUserManagmentActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.selections.ViewSelectionsBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationSetup

/** This app's home: banners, live classes, notes, videos and our selections as bottom tabs (Menu2.bootom_tab_special1). */
class HomeSpecial1 : BaseHomeActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * LiveData of the current tab's NavController, as returned by NavigationSetup; it is null
     * until setupBottomNavigation has run.
     */
    private var navController: LiveData<NavController>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_home_special1)
        AppDatabase.getInstance(applicationContext)
        // Skipped on recreation because onRestoreInstanceState sets up the tabs then; running it
        // in both places would set up the bottom navigation twice.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }
        loadUserInfo()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigation()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Navigates up inside the current tab's graph; returns false when no controller exists yet
        // or the LiveData holds no value.
        return navController?.value?.navigateUp() ?: false
    }

    /**
     * Left empty: the drawer's news item starts CurrentAffairsHomeNew directly in
     * onNavigationItemSelected.
     */
    override fun openNews() {
    }

    private fun setupBottomNavigation() {
        // One navigation graph per bottom tab, in tab order, all hosted in frame_home; the launch
        // intent is handed on to NavigationSetup with them.
        val navGraphIds = listOf(
            NavigationIds.home_banner, NavigationIds.live, NavigationIds.notes,
            NavigationIds.videos_home, NavigationIds.our_selections
        )
        navController = NavigationSetup.setupWithNavController(
            findViewById(ViewIds.bottom_nav_home), navGraphIds, supportFragmentManager, ViewIds.frame_home, intent
        )
    }

    private fun selectTab(id: Int) {
        // Setting selectedItemId switches the tab as a tap on the bottom bar would, so drawer
        // items and bottom tabs reach the same screen.
        findViewById<BottomNavigationView>(ViewIds.bottom_nav_home).selectedItemId = id
    }

    private fun loadUserInfo() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(Drawable2.ic_nav)
        toolbar.title = resources.getString(StringIds.app_name)
        setSupportActionBar(toolbar)
        // The non-null assertion holds because setSupportActionBar was given the toolbar on the
        // line above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        // The toggle ties the drawer to the toolbar's navigation button, and syncState matches the
        // indicator to whether the drawer is open or closed right now.
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, StringIds.navigation_drawer_open, StringIds.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(ViewIds.nav_view)
        val header = navigationView.getHeaderView(0)
        // session must already be non-null here; otherwise the assertion throws before the header
        // is filled.
        header.findViewById<TextView>(ViewIds.tvName).text = session!!.userName
        header.findViewById<TextView>(ViewIds.tvEmail).text = session!!.userMobile
        val photoUrl = session!!.userPhotoUrl
        // A photo URL of five characters or fewer, e.g. "abc", is not loaded, and the header image
        // keeps whatever the layout gives it.
        if (photoUrl != null && photoUrl.length > 5) {
            // The photo is cropped to a circle with no fade-in; the round launcher icon shows
            // while it loads and if loading fails.
            val options = RequestOptions()
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(Mipmap.ic_launcher_round)
                .error(Mipmap.ic_launcher_round)
            ImageLoader.with(this).load(photoUrl).apply(options).into(header.findViewById<ImageView>(ViewIds.userImage))
        }
        navigationView.setNavigationItemSelectedListener(this)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Four items switch bottom tabs, the admin items start admin screens, and the rest start
        // screens or call homeOperations; an id that matches none does nothing but still closes
        // the drawer.
        when (item.itemId) {
            ViewIds.nav1_home -> selectTab(ViewIds.home_banner)
            ViewIds.nav_notes -> selectTab(ViewIds.notes)
            ViewIds.nav7_video -> selectTab(ViewIds.videos_home)
            ViewIds.our_selections -> selectTab(ViewIds.our_selections)
            ViewIds.nav5_quiz -> startActivity(Intent(this, QuizHomeActivityNew::class.java))
            ViewIds.nav6_test -> homeOperations.startCourse()
            ViewIds.nav_news -> startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            ViewIds.nav_timetable -> startActivity(Intent(this, TimeTableActivity::class.java))
            ViewIds.nav9_feedback -> homeOperations.openFeedback()
            ViewIds.nav10_share -> homeOperations.shareApp()
            ViewIds.nav11_rate -> homeOperations.rateApp()
            ViewIds.nav12_setting -> homeOperations.openSettings()
            ViewIds.nav13_about -> AppUtils.openAboutPage(this)
            ViewIds.nav_admin_course -> startActivity(Intent(this, PDFSetActivity::class.java))
            ViewIds.nav_admin_notes -> startActivity(Intent(this, NotesSetActivityHome::class.java))
            ViewIds.nav_admin_home_banner -> startActivity(Intent(this, ViewHomeBannerActivity::class.java))
            ViewIds.nav_admin_videos -> startActivity(Intent(this, ViewVideoHomeActivity::class.java))
            ViewIds.nav_admin_selections -> startActivity(Intent(this, ViewSelectionsBannerActivity::class.java))
            ViewIds.nav_admin_user_course -> startActivity(Intent(this, AdminUserManagmentActivity::class.java))
            ViewIds.nav_admin_notification -> startActivity(Intent(this, SendPushActivity::class.java))
        }
        // The drawer closes after every item, and returning true marks the tapped item as
        // selected.
        findViewById<DrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    override fun onAdminStatusChanged(isAdmin: Boolean) {
        // Returns without changes when no navigation view is found, for example if this is called
        // before the layout is set.
        val menu = findViewById<NavigationView>(ViewIds.nav_view)?.menu ?: return
        // Each of the seven admin items is visible exactly when AppConfig.isAdmin is true.
        for (id in listOf(
            ViewIds.nav_admin_course, ViewIds.nav_admin_notes, ViewIds.nav_admin_home_banner, ViewIds.nav_admin_videos,
            ViewIds.nav_admin_selections, ViewIds.nav_admin_user_course, ViewIds.nav_admin_notification
        )) menu.findItem(id).isVisible = AppConfig.isAdmin
    }

    /**
     * Meeting status changes have no effect on this screen.
     */
    override fun onMeetingStatusChanged(isActive: Boolean) {
    }
}
