/*
 * Hosts the main home screen: a toolbar with a drawer toggle, a side drawer showing the signed-in
 * user, and a bottom navigation bar whose five tabs are bound to navigation graphs inside
 * frame_home. The bottom-nav controller is built once per creation path, in onCreate on a fresh
 * start or in onRestoreInstanceState after recreation, and is kept as LiveData that
 * onSupportNavigateUp reads. A notification badge in the options menu is shown only while the nav
 * host's first child is a HomeFragment. Visibility is rechecked on resume and on each controller
 * change, and the badge is hidden when news opens. Drawer entries switch bottom tabs, start other
 * activities or delegate to homeOperations, while the admin and meeting callbacks toggle the admin
 * entries.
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

class HomeGeneral4 : BaseHomeActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Null until setupNavigation runs; afterwards holds the LiveData from NavigationSetup, whose
     * value is the controller of the currently selected tab graph.
     */
    private var navController: LiveData<NavController>? = null

    // داده ساختگی برای بج اعلان
    private var badgeCount = 50

    // متغیر نگهدارنده لی اوت اعلان
    private var notificationLayout: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_home_general_4)

        // The returned instance is not kept; only the call itself is made here.
        AppDatabase.getInstance(applicationContext)

        /**
         * Preventing multiple instances of the same Fragment when rotating the phone.
         */
        if (savedInstanceState == null) {
            // On recreation onRestoreInstanceState builds the navigation instead, so it is wired
            // exactly once on either path.
            setupNavigation()
        }

        // Runs on every creation, including after rotation, because the views are rebuilt each
        // time.
        setupToolbar() // تابع سفارشی برای تنظیم تولبار
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar.
        menuInflater.inflate(Menu2.main, menu)

        val menuInbox: MenuItem = menu.findItem(ViewIds.action_home_inbox)
        // The inbox item uses a custom action view, so the badge and click target are looked up
        // inside it rather than handled through onOptionsItemSelected.
        val menuItemLayout: View = menuInbox.actionView

        // Stored so openNews and updateNotificationVisibility can hide or show it later; until
        // this menu is created those calls see null and do nothing.
        notificationLayout = menuItemLayout.findViewById<RelativeLayout>(
            ViewIds.relativeLayoutNotification
        )

        val tvBadge = notificationLayout?.findViewById<TextView>(
            ViewIds.toolbar_badge_count
        )

        // The action view must contain toolbar_badge_count or the !! throws; the text is always
        // the fixed badgeCount, 50 as initialized.
        tvBadge!!.text = badgeCount.toString()

        notificationLayout?.setOnClickListener {
            // Does nothing when the current tab is not showing a HomeFragment.
            findHomeFragment()?.openNoticeBoardFragment()
        }

        return super.onCreateOptionsMenu(menu)
    }

    // متد استاندارد اندروید برای بازگرداندن فرگمنت مناسب هنگام چرخش (Rotation)
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // Android calls this only when there is saved state, which is exactly the case onCreate
        // skips.
        super.onRestoreInstanceState(savedInstanceState)
        /**
         * Handles BottomNavigationView fragment switching and ensures
         * only one instance of the selected fragment is created.
         */
        setupNavigation()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the badge after returning from another screen, such as an activity started from
        // the drawer.
        updateNotificationVisibility()
    }

    /**
     * Handles the Up button of the action bar within navigation.
     */
    override fun onSupportNavigateUp(): Boolean {
        val controller = navController?.value
        // Returns false when the LiveData is not set yet or holds no controller.
        return controller?.navigateUp() ?: false
    }

    /**
     * Opens the news section of the home fragment and hides the notification badge.
     */
    override fun openNews() {
        findHomeFragment()?.openNewsFragment()

        // The badge stays hidden only until the next onResume or tab change, which shows it again
        // if HomeFragment is still on screen.
        notificationLayout?.setVisibility(View.GONE)
    }

    // Shows the notification badge only while the home fragment is displayed.
    fun updateNotificationVisibility() {
        try {
            // Handler() binds to the calling thread's looper; the callers here run on the main
            // thread, so the check runs there too.
            val mHandler = Handler()
            // The check waits 400 ms so that a fragment change begun just before, such as a tab
            // switch, has been applied when it looks.
            mHandler.postDelayed({
                if (findHomeFragment() == null) {
                    notificationLayout?.setVisibility(View.GONE)
                } else {
                    notificationLayout?.setVisibility(View.VISIBLE)
                }
            }, 400)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /** دریافت فرگمنت خانه */
    private fun findHomeFragment(): HomeFragment? {
        try {
            // The container holds a nav host fragment, and the visible destination is among its
            // child fragments.
            val hostFragment = supportFragmentManager.findFragmentById(ViewIds.frame_home)
            val fragments = hostFragment?.childFragmentManager?.fragments
            // Only the first child is checked; an empty list makes get(0) throw, and the catch
            // turns that into a null result.
            val frag = fragments?.get(0)

            if (frag is HomeFragment) {
                return frag
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }

    /**
     * Initializes the toolbar and navigation drawer interactions.
     */
    private fun setupToolbar() {
        // region Set up toolbar
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(Drawable2.ic_nav)
        toolbar.setTitle(resources.getString((StringIds.app_name)))
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // endregion

        // region Initialize the drawer toggle on the toolbar
        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)

        // Passing the toolbar lets the toggle take over its navigation icon and open or close the
        // drawer when it is tapped.
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, StringIds.navigation_drawer_open,
            StringIds.navigation_drawer_close
        )

        drawer.addDrawerListener(toggle)
        // Called after the listener is added so the icon matches the drawer's current open or
        // closed state.
        toggle.syncState()
        // endregion

        // region Set up navigation view
        val navigationView = findViewById<NavigationView>(ViewIds.nav_view)
        // Index 0 is the first header view of the drawer; the name, email and photo views are
        // looked up inside it.
        val header = navigationView.getHeaderView(0)

        val tvName = header.findViewById<TextView>(ViewIds.tvName)
        val tvEmail = header.findViewById<TextView>(ViewIds.tvEmail)
        val ivUser = header.findViewById<ImageView>(ViewIds.userImage)

        // region Display user info
        tvName.setText(session!!.getUserName())
        // Like the name above, this requires session to be set; each !! throws if it is null.
        tvEmail.setText(session!!.getUserEmail())

        val imageUrl = session!!.getUserPhotoUrl()
        // URLs of five characters or fewer, such as an empty string, are skipped and the header
        // keeps the image from its layout.
        if (imageUrl != null && imageUrl.length > 5) {
            // The image is cropped to a circle without a fade, and the round launcher icon shows
            // both while loading and when loading fails.
            val options = RequestOptions().dontAnimate().apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(Mipmap.ic_launcher_round).error(Mipmap.ic_launcher_round)

            ImageLoader.with(this).load(imageUrl)
                .apply(options).into(ivUser)
        }
        // endregion

        findViewById<NavigationView>(ViewIds.nav_view).setNavigationItemSelectedListener(this)
        // endregion
    }

    /**
     * Binds the bottom navigation to the given navigation graphs.
     */
    private fun setupNavigation() {
        // Five graphs, one for each bottom tab, given in this order.
        val navIds = listOf(
            NavigationIds.home_banner, NavigationIds.live,
            NavigationIds.notes, NavigationIds.videos_home, NavigationIds.four
        )

        // Returns LiveData whose value is replaced as the controller of the selected tab changes.
        val controllerLiveData = NavigationSetup.setupWithNavController(
            findViewById<BottomNavigationView>(ViewIds.bottom_nav_home),
            navIds,
            supportFragmentManager,
            ViewIds.frame_home,
            intent
        )
        // Each controller change, such as a tab switch, rechecks whether the badge should show;
        // the observer is tied to this activity's lifecycle.
        controllerLiveData.observe(this, Observer {
            updateNotificationVisibility()
        })
        navController = controllerLiveData
    }

    /**
     * Handles the navigation drawer item selection and redirects accordingly.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId

        // Home and video entries switch the bottom tab in place instead of starting a new
        // activity.
        if (id == ViewIds.nav1_home) {
            findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
                .setSelectedItemId(ViewIds.home_banner)
        } else if (id == ViewIds.nav5_quiz) {
            startActivity(Intent(this, QuizHomeActivityNew::class.java))
        } else if (id == ViewIds.nav_news) {
            startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
        } else if (id == ViewIds.nav6_test) {
            // Course, feedback, share, rate and settings entries are delegated to homeOperations
            // rather than handled here.
            homeOperations.startCourse()
        } else if (id == ViewIds.nav7_video) {
            findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
                .setSelectedItemId(ViewIds.videos_home)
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
        } else if (id == ViewIds.nav_admin_course) {
            startActivity(Intent(this, PDFSetActivity::class.java))
        } else if (id == ViewIds.nav_admin_notes) {
            startActivity(Intent(this, NotesSetActivityHome::class.java))
        } else if (id == ViewIds.nav_admin_home_banner) {
            startActivity(Intent(this, ViewHomeBannerActivity::class.java))
        } else if (id == ViewIds.nav_admin_videos) {
            startActivity(Intent(this, ViewVideoHomeActivity::class.java))
        } else if (id == ViewIds.nav_timetable) {
            startActivity(Intent(this, TimeTableActivity::class.java))
        }

        // Runs for every id, including ones no branch matches, so the drawer always closes after a
        // tap.
        findViewById<DrawerLayout>(ViewIds.drawer_layout)
            .closeDrawer(Gravity.START)

        // Returning true marks the tapped item as selected in the drawer.
        return true
    }

    // Admin entries follow the stored admin flag; live meetings stay hidden here.
    override fun onAdminStatusChanged(isAdmin: Boolean) {
        // The nav view may be absent when this callback fires; in that case nothing changes.
        if (findViewById<NavigationView>(ViewIds.nav_view) == null) return

        // Visibility is read from AppConfig.isAdmin, not from the isAdmin argument.
        findViewById<NavigationView>(ViewIds.nav_view)
            .menu.findItem(ViewIds.nav_admin_course)
            .setVisible(AppConfig.isAdmin)

        findViewById<NavigationView>(ViewIds.nav_view)
            .menu.findItem(ViewIds.nav_admin_notes)
            .setVisible(AppConfig.isAdmin)

        findViewById<NavigationView>(ViewIds.nav_view)
            .menu.findItem(ViewIds.nav_admin_home_banner)
            .setVisible(AppConfig.isAdmin)

        findViewById<NavigationView>(ViewIds.nav_view)
            .menu.findItem(ViewIds.nav_admin_videos).setVisible(AppConfig.isAdmin)

        // Forced hidden on each admin change; only onMeetingStatusChanged can show it, so
        // whichever of the two callbacks runs last decides.
        findViewById<NavigationView>(ViewIds.nav_view)
            .menu.findItem(ViewIds.nav_admin_live_meetings).setVisible(false)
    }

    override fun onMeetingStatusChanged(isLive: Boolean) {
        if (findViewById<NavigationView>(ViewIds.nav_view) == null) return

        // Shows the live meetings entry only while isLive is true, whatever the admin status.
        findViewById<NavigationView>(ViewIds.nav_view)
            .menu.findItem(ViewIds.nav_admin_live_meetings).setVisible(isLive)
    }
}
