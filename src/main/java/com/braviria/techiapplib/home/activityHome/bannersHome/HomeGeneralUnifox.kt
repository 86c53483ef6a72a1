/*
 * Runs the main home screen, which has a navigation drawer, a toolbar with an inbox badge, and a
 * bottom navigation bar backed by several navigation graphs. onCreate sets the layout and builds
 * the bottom navigation only on a fresh start. After recreation, onRestoreInstanceState builds it
 * instead. It then fills the toolbar, the drawer toggle and the drawer header from the session.
 * The bottom navigation's LiveData controller, onResume and openNews all drive the badge's
 * visibility, which depends on whether HomeFragment is the current screen. Drawer items switch
 * bottom tabs, start activities or delegate to homeOperations. The admin and meeting callbacks
 * show or hide drawer entries.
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
import androidx.navigation.NavController
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.AvailableSoonActivity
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
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationSetup

class HomeGeneralUnifox : BaseHomeActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned only by setupBottomNavigation; while it is null, onSupportNavigateUp returns false.
     */
    private var liveNavController: LiveData<NavController>? = null
    /**
     * Assigned in onCreateOptionsMenu, so it stays null until the menu is inflated, and every ?.
     * call on it before then does nothing.
     */
    private var notificationBadgeLayout: RelativeLayout? = null
    /**
     * Written into the badge text only when the options menu is created; no shown code changes it
     * afterwards.
     */
    private var badgeCount = 50

    /**
     * Retrieve HomeFragment from the nav host of this activity.
     * Returning null on exception.
     *
     * @return HomeFragment object or null on exception
     */
    private val homeFragment: HomeFragment?
        get() {
            // Stays null unless the first child of the nav host in frame_home is a HomeFragment.
            var fragmentToSend: HomeFragment? = null
            try {
                val fragmentManager = supportFragmentManager
                val navHost = fragmentManager.findFragmentById(ViewIds.frame_home)
                // get(0) throws when the nav host has no child fragment yet; the catch below turns
                // that into a null result.
                val childFragmentCurrent = navHost?.childFragmentManager?.fragments?.get(0)
                if (childFragmentCurrent is HomeFragment) {
                    fragmentToSend = childFragmentCurrent
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return fragmentToSend
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activity_home_general_unifox)

        // Initialize the app database
        AppDatabase.getInstance(applicationContext)

        // On recreation the bottom navigation is built in onRestoreInstanceState instead, so it is
        // set up once per creation either way.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        loadUserInfo()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(Menu2.main, menu)
        val itemHome = menu.findItem(ViewIds.action_home_inbox)
        notificationBadgeLayout = itemHome.actionView!!.findViewById(ViewIds.relativeLayoutNotification)
        // The inbox action item must have an action view containing relativeLayoutNotification and
        // toolbar_badge_count; the !! assertions throw otherwise. Tapping the layout opens the
        // notice board only when HomeFragment is current.
        val badgeView = notificationBadgeLayout?.findViewById<TextView>(ViewIds.toolbar_badge_count)!!
        // Set the badge count as text
        badgeView.text = badgeCount.toString()
        // click event for inbox
        notificationBadgeLayout?.setOnClickListener { homeFragment?.openNoticeBoardFragment() }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigation()
    }

    /**
     * The displayed fragment may have changed while the activity was in the background, so the
     * badge visibility is recomputed here.
     */
    override fun onResume() {
        super.onResume()
        updateNotificationVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Navigates up within the controller of the current bottom tab.
        val navController = liveNavController?.value
        return if (navController != null) {
            navController.navigateUp()
        } else false
    }

    override fun openNews() {
        homeFragment?.openNewsFragment()

        // Hides the badge right after asking HomeFragment to open news; the next
        // updateNotificationVisibility call recomputes it.
        notificationBadgeLayout?.visibility = View.GONE
    }

    private fun loadUserInfo() {

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(Drawable2.ic_nav)
        toolbar.title = resources.getString(StringIds.app_name)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // --- Drawer ---

        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            StringIds.navigation_drawer_open,
            StringIds.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Aligns the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState()

        // --- Header views ---
        val navigationView = findViewById<NavigationView>(ViewIds.nav_view)
        // Index 0 is the first header, so the drawer layout must define a header for these lookups
        // to succeed.
        val headerView = navigationView.getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(ViewIds.tvName)
        val tvEmail = headerView.findViewById<TextView>(ViewIds.tvEmail)
        val userImage = headerView.findViewById<ImageView>(ViewIds.userImage)

        // --- Session/User data ---
        tvName.text = session!!.userName
        // session is asserted non-null; the field with the email id shows the user's mobile
        // number.
        tvEmail.text = session!!.userMobile
        val photoUrl = session!!.userPhotoUrl

        // Skips loading unless the URL has more than 5 characters; for example, a 4-character
        // value leaves the header image at its layout default.
        if (photoUrl != null && photoUrl.length > 5) {
            // No animation, a circular crop, and the round launcher icon both while loading and on
            // failure.
            val glideOptions = RequestOptions()
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(Mipmap.ic_launcher_round)
                .error(Mipmap.ic_launcher_round)

                ImageLoader.with(this)
                .load(photoUrl)
                .apply(glideOptions)
                .into(userImage)
        }

        // Same view as navigationView above; it receives the drawer's item clicks in
        // onNavigationItemSelected.
        val navView = findViewById<NavigationView>(ViewIds.nav_view)

        navView.setNavigationItemSelectedListener(this)
    }

    /**
     * Sets up the bottom navigation view with a navigation controller for each
     * of its navigation graphs.
     * This method uses NavigationSetup.setupWithNavController() for setup
     */
    private fun setupBottomNavigation() {
        // These graph ids are passed to NavigationSetup together with the frame_home container and
        // the launching intent.
        val bottomNavRootIds = listOf(
            NavigationIds.home_banner,
            NavigationIds.live,
            NavigationIds.three,
            NavigationIds.notes,
            NavigationIds.four
        )
        val bottomNav = findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
        val fragmentManager = supportFragmentManager
        val liveNavController = NavigationSetup.setupWithNavController(
            bottomNav,
            bottomNavRootIds,
            fragmentManager, ViewIds.frame_home,
            intent
        )
        // Each time the current controller changes, for example on a tab switch, the badge
        // visibility is re-evaluated.
        liveNavController.observe(this) { updateNotificationVisibility() }
        // Stored so that onSupportNavigateUp can read the latest controller.
        this.liveNavController = liveNavController // Assign the LiveData to the instance variable
    }

    // Shows the inbox badge only while the home fragment is displayed
    fun updateNotificationVisibility() {
        try {
            // The lookup runs 400 ms later on this thread's looper, which gives the pending
            // fragment change time to be applied before homeFragment is read.
            Handler().postDelayed({
                if (homeFragment == null) {
                    // If the menu is not inflated yet, the layout is null and neither branch has
                    // any effect.
                    notificationBadgeLayout?.visibility = View.GONE
                } else {
                    notificationBadgeLayout?.visibility = View.VISIBLE
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // An id with no branch falls through and still closes the drawer.
        when (item.itemId) {

            ViewIds.nav1_home -> {
                // Navigate to the Home fragment/screen
                val bottomNav = findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
                // Selecting the bottom item programmatically switches tabs as if the user had
                // tapped it.
                bottomNav.setSelectedItemId(ViewIds.home_banner)

            }

            ViewIds.nav5_add_articles -> {
                // Add articles screen
                val articlesPage = Intent(this, AvailableSoonActivity::class.java)
                startActivity(articlesPage)
            }

            ViewIds.nav_news -> {
                val newsPage = Intent(this, CurrentAffairsHomeNew::class.java)
                startActivity(newsPage)
            }

            ViewIds.nav6_test -> {
                // Navigate to the test tab
                val bottomNav = findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
                bottomNav.setSelectedItemId(ViewIds.three)
            }

            ViewIds.nav7_video -> {
                val bottomNav = findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
                bottomNav.setSelectedItemId(ViewIds.five)
            }

            // Feedback, share, rate, setting, about
            ViewIds.nav9_feedback -> {
                // Feedback, share, rate and settings are delegated to homeOperations from the base
                // activity; the about page goes through AppUtils.
                homeOperations.openFeedback()
            }
            ViewIds.nav10_share -> {
                homeOperations.shareApp()
            }
            ViewIds.nav11_rate -> {
                homeOperations.rateApp()
            }
            ViewIds.nav12_setting -> {
                homeOperations.openSettings()
            }
            ViewIds.nav13_about -> {
                AppUtils.openAboutPage(this)
            }


            // Admin items
            ViewIds.nav_admin_course -> {
                val pdfSetPage = Intent(this, PDFSetActivity::class.java)
                startActivity(pdfSetPage)
            }

            ViewIds.nav_admin_notes -> {
                val notesSetActivity = Intent(this, NotesSetActivityHome::class.java)
                startActivity(notesSetActivity)
            }

            ViewIds.nav_admin_home_banner -> {
                val bannerPage = Intent(this, ViewHomeBannerActivity::class.java)
                startActivity(bannerPage)
            }

            ViewIds.nav_admin_videos -> {
                val videosPage = Intent(this, ViewVideoHomeActivity::class.java)
                startActivity(videosPage)
            }

        }
        // The drawer is closed after every item, including those that start another activity.
        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        // Returning true marks the tapped item as handled and selected.
        return true
    }

    /**
     * The four admin entries follow AppConfig.isAdmin. The live-meetings entry is hidden on every
     * admin change and stays hidden until onMeetingStatusChanged shows it.
     */
    override fun onAdminStatusChanged(isAdmin: Boolean) {
        // Nothing to update when the navigation view is not available
        val navView = findViewById<NavigationView>(ViewIds.nav_view) ?: return

        navView.menu.findItem(ViewIds.nav_admin_course)
            .setVisible(AppConfig.isAdmin)

        navView.menu.findItem(ViewIds.nav_admin_notes)
            .setVisible(AppConfig.isAdmin)

        navView.menu.findItem(ViewIds.nav_admin_home_banner)
            .setVisible(AppConfig.isAdmin)

        navView.menu.findItem(ViewIds.nav_admin_videos)
            .setVisible(AppConfig.isAdmin)

        navView.menu.findItem(ViewIds.nav_admin_live_meetings)
            .setVisible(false)
    }

    override fun onMeetingStatusChanged(visible: Boolean) {
        // Returns early when the layout has no navigation view; otherwise the meetings entry takes
        // the visibility passed in.
        val navView =  findViewById<NavigationView>(ViewIds.nav_view) ?: return
        val meetingMenuItem = navView.menu.findItem(ViewIds.nav_admin_live_meetings)
        meetingMenuItem.setVisible(visible)
    }
}
