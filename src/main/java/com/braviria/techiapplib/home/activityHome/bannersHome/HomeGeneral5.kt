/*
 * Home screen that puts bottom-tab navigation into the frame_home container, a side drawer with a
 * user header and admin items, and a toolbar notification badge. onCreate loads the layout, sets
 * up the bottom tabs on a fresh start (a recreated activity does it in onRestoreInstanceState
 * instead), then builds the toolbar, drawer toggle and header. Drawer selections either switch a
 * bottom tab, which goes through the NavController wiring, or start a separate activity. The badge
 * layout is only known once the options menu is created. Until then, every visibility change on it
 * does nothing.
 */
package com.braviria.techiapplib.home.activityHome.bannersHome

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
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
import com.braviria.techiapplib.Menu2
import com.braviria.techiapplib.Mipmap
import com.braviria.techiapplib.NavigationIds
import com.braviria.techiapplib.StringIds
import com.braviria.techiapplib.ViewIds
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

/**
 * Home screen with a bottom navigation bar driven by NavController and a side drawer.
 */
class HomeGeneral5 : BaseHomeActivity(), NavigationView.OnNavigationItemSelectedListener {

    /** LiveData wrapping NavController — null until setupBottomNavigation() completes. */
    private var navControllerLiveData: LiveData<NavController>? = null

    // ── Helpers ────────────────────────────────────────────────────────────

    /**
     * Walks the fragment in frame_home → child fragment manager → first fragment,
     * returned only if it is a HomeFragment.
     */
    private fun findHomeFragment(): HomeFragment? {
        // Looks up the fragment in frame_home, then the first fragment in its child manager. Any
        // exception returns null, such as an IndexOutOfBoundsException when the child list is
        // empty. A non-HomeFragment also yields null through the safe cast.
        return try {
            (supportFragmentManager.findFragmentById(ViewIds.frame_home)
                ?.childFragmentManager?.fragments?.get(0) as? HomeFragment)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_home_general_5)

        // The returned instance is not kept. The call runs only for whatever getInstance does when
        // first invoked.
        AppDatabase.getInstance(applicationContext)

        // A null bundle means a fresh start. On recreation, onRestoreInstanceState runs the setup
        // instead, so it happens once per creation either way.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        // Runs on every creation, including recreation, because the toolbar, drawer and header are
        // rebuilt each time.
        loadUserInfo()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // Only called when there is saved state, so this covers the branch that onCreate skipped.
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigation()
    }

    override fun onResume() {
        super.onResume()
        // If the options menu has not been created yet, notificationLayout is still null and this
        // has no visible effect.
        updateNotificationVisibility()
    }

    // ── Navigation setup ───────────────────────────────────────────────────

    /**
     * Wires the bottom navigation to its navigation graphs and keeps the
     * resulting NavController LiveData.
     */
    private fun setupBottomNavigation() {
        // Destinations registered as top level for the bottom bar. Up navigation is not offered
        // from these.
        val topLevelIds = listOf(
            NavigationIds.home_banner,
            NavigationIds.live,
            NavigationIds.notes,
            NavigationIds.three,
            NavigationIds.four
        )

        // The returned LiveData holds the NavController for the tab currently shown.
        val liveData = NavigationSetup.setupWithNavController(
            findViewById(ViewIds.bottom_nav_home),
            topLevelIds,
            supportFragmentManager,
            ViewIds.frame_home,
            intent
        )

        // Refresh the notification badge whenever the NavController changes
        liveData.observe(this) { _ ->
            updateNotificationVisibility()
        }
        // Keep a reference so onSupportNavigateUp() can delegate to NavController
        navControllerLiveData = liveData
    }

    /**
     * Delegates Up navigation to the current NavController, if there is one.
     */
    override fun onSupportNavigateUp(): Boolean {
        // Before the LiveData has a value, this returns false and nothing navigates.
        val navController = navControllerLiveData?.value ?: return false
        return navController.navigateUp()
    }

    // ── Callbacks from BaseHomeActivity ────────────────────────────────────

    /**
     * Shows the admin-only drawer items according to AppConfig.isAdmin
     * and hides the live meetings item.
     */
    override fun onAdminStatusChanged(isAdmin: Boolean) {
        // Reads AppConfig.isAdmin rather than the parameter when deciding visibility.
        getViewById(ViewIds.nav_view)?.let { view ->
            (view as NavigationView).menu.findItem(ViewIds.nav_admin_course)
                .isVisible = AppConfig.isAdmin
            view.menu.findItem(ViewIds.nav_admin_notes)
                .isVisible = AppConfig.isAdmin
            view.menu.findItem(ViewIds.nav_admin_home_banner)
                .isVisible = AppConfig.isAdmin
            view.menu.findItem(ViewIds.nav_admin_videos)
                .isVisible = AppConfig.isAdmin
            // Always hidden here. onMeetingStatusChanged can show it again afterwards.
            view.menu.findItem(ViewIds.nav_admin_live_meetings)
                .isVisible = false
        }
    }

    /**
     * Toggles the "Live Meetings" drawer item.
     */
    override fun onMeetingStatusChanged(hasActiveMeeting: Boolean) {
        getViewById(ViewIds.nav_view)?.let { view ->
            (view as NavigationView).menu.findItem(ViewIds.nav_admin_live_meetings)
                .isVisible = hasActiveMeeting
        }
    }

    /**
     * Lets the home fragment react and hides the notification badge.
     */
    override fun openNews() {
        // Does nothing to the fragment unless the home tab's HomeFragment is showing, but the
        // badge is hidden in every case.
        findHomeFragment()?.openNewsFragment()
        notificationLayout?.visibility = View.GONE
    }

    /**
     * After a short delay, shows the notification badge only while a
     * HomeFragment is displayed.
     */
    fun updateNotificationVisibility() {
        try {
            // Each call posts its own runnable on the current thread's looper. The check runs 400
            // ms later, after navigation has had time to replace the fragment. For example, after
            // switching to the notes tab the lookup returns null and the badge is hidden.
            Handler().postDelayed({
                if (findHomeFragment() == null) {
                    notificationLayout?.visibility = View.GONE
                } else {
                    notificationLayout?.visibility = View.VISIBLE
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when {
            // Setting selectedItemId makes the bottom bar behave as if that tab were tapped, so
            // the NavController wiring switches the fragment.
            itemId == ViewIds.nav1_home -> {
                findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
                    .selectedItemId = ViewIds.home_banner
            }

            itemId == ViewIds.nav5_quiz -> {
                startActivity(Intent(this, QuizHomeActivityNew::class.java))
            }
            itemId == ViewIds.nav_news -> {
                startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            }
            itemId == ViewIds.nav6_test -> {
                findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
                    .selectedItemId = ViewIds.three
            }
            itemId == ViewIds.nav7_video -> {
                findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
                    .selectedItemId = ViewIds.live
            }
            itemId == ViewIds.nav9_feedback -> {
                // Feedback, share, rate and settings are handed to homeOperations from
                // BaseHomeActivity.
                homeOperations.openFeedback()
            }
            itemId == ViewIds.nav10_share -> {
                homeOperations.shareApp()
            }
            itemId == ViewIds.nav11_rate -> {
                homeOperations.rateApp()
            }
            itemId == ViewIds.nav12_setting -> {
                homeOperations.openSettings()
            }
            itemId == ViewIds.nav13_about -> {
                AppUtils.openAboutPage(this)
            }
            itemId == ViewIds.nav_admin_course -> {
                startActivity(Intent(this, PDFSetActivity::class.java))
            }
            itemId == ViewIds.nav_admin_notes -> {
                startActivity(Intent(this, NotesSetActivityHome::class.java))
            }
            itemId == ViewIds.nav_admin_home_banner -> {
                startActivity(Intent(this, ViewHomeBannerActivity::class.java))
            }
            itemId == ViewIds.nav_admin_videos -> {
                startActivity(Intent(this, ViewVideoHomeActivity::class.java))
            }
            itemId == ViewIds.nav_timetable -> {
                startActivity(Intent(this, TimeTableActivity::class.java))
            }
        }

        // Runs for every selection, including ids matched by no branch. Returning true marks the
        // item as selected.
        findViewById<DrawerLayout>(ViewIds.drawer_layout).closeDrawer(Gravity.START)
        return true
    }

    // ── Utility methods ────────────────────────────────────────────────────

    
    private fun loadUserInfo() {
        // The toolbar is configured before setSupportActionBar so its icon and title are in place
        // when it becomes the action bar.
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(Drawable2.ic_nav)
        toolbar.title = resources.getString(StringIds.app_name)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        // Non-null here because setSupportActionBar was just called with a toolbar.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        val drawerToggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            StringIds.navigation_drawer_open,
            StringIds.navigation_drawer_close
        )

        drawer.addDrawerListener(drawerToggle)
        // Matches the toolbar indicator to the drawer's current open or closed state.
        drawerToggle.syncState()

        // Setup user info in nav header
        val headerView = findViewById<NavigationView>(ViewIds.nav_view).getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(ViewIds.tvName)
        val tvEmail = headerView.findViewById<TextView>(ViewIds.tvEmail)
        val userImage = headerView.findViewById<ImageView>(ViewIds.userImage)

        // session must be non-null by this point, or the !! throws during onCreate.
        tvName.text = session!!.userName
        tvEmail.text = session!!.userMobile

        // Load user image
        val userPhotoUrl = session!!.userPhotoUrl
        // Only URLs longer than 5 characters are loaded. For null or a short string such as "",
        // the header keeps the image from its layout.
        if (userPhotoUrl != null && userPhotoUrl.length > 5) {
            // The image is cropped to a circle without animation. The round launcher icon shows
            // while loading and on failure.
            val options = RequestOptions().dontAnimate().apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(Mipmap.ic_launcher_round).error(Mipmap.ic_launcher_round)
            ImageLoader.with(this).load(userPhotoUrl).apply(options).into(userImage)
        }

        // Setup navigation item listener
        findViewById<NavigationView>(ViewIds.nav_view).setNavigationItemSelectedListener(this)

    }

        /**
         * Memoizes findViewById per id. A null result is stored too, but it reads back as null, so
         * that id is looked up again on the next call.
         */
        private fun getViewById(id: Int): View? {
    if (viewCache == null) {
        viewCache = HashMap()
    }
    var view = viewCache!![id]
    if (view == null) {
        view = findViewById<View>(id)
        viewCache!![id] = view
    }
    return view
}
/**
 * Created lazily on the first getViewById call. Views stay cached for the activity's lifetime.
 */
private var viewCache: HashMap<Int, View?>? = null


    /**
     * This is the only place notificationLayout is assigned. The inbox item must have an action
     * view, otherwise this dereference throws.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(Menu2.main, menu)
        val item = menu.findItem(ViewIds.action_home_inbox)
        notificationLayout = item.actionView.findViewById(ViewIds.relativeLayoutNotification)
        val tv_toolbar_badge_count = notificationLayout?.findViewById<TextView>(ViewIds.toolbar_badge_count)
        // The count is written once when the menu is built. With the initial value, the badge
        // reads "50".
        tv_toolbar_badge_count!!.text = badgeCount.toString()
        notificationLayout?.setOnClickListener { v ->
            val fragment = findHomeFragment()
            // Clicks do nothing unless a HomeFragment is in the first child slot of frame_home.
            fragment?.openNoticeBoardFragment()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Read only when the options menu is built.
     */
    private var badgeCount = 50
    /**
     * Null until onCreateOptionsMenu runs. Every use goes through a safe call to cope with that.
     */
    private var notificationLayout: RelativeLayout? = null
}
