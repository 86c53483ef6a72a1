/*
 * Runs the home screen: a bottom navigation bar that switches among five navigation graphs hosted
 * in frame_home, a toolbar with a drawer toggle, and a navigation drawer whose header shows the
 * session user's name, mobile and photo. onCreate loads the layout, sets up bottom navigation on a
 * fresh start (onRestoreInstanceState does it after recreation), then sets up the toolbar and
 * drawer. An inbox badge in the options menu opens the notice board on the home fragment and is
 * shown or hidden 400 ms after each controller change and each resume. Drawer items switch tabs,
 * call homeOperations, or start other activities, while admin and meeting callbacks toggle drawer
 * items. View lookups go through findCachedView.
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
import com.braviria.techiapplib.Drawable2
import com.braviria.techiapplib.ImageLoader
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.Menu2
import com.braviria.techiapplib.Mipmap
import com.braviria.techiapplib.NavigationIds
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.StringIds
import com.braviria.techiapplib.ViewIds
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

class HomeGeneral1 : BaseHomeActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created on the first findCachedView call. A stored null reads the same as a missing key, so
     * an id with no view is looked up again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set by setupBottomNavigation and holds the controller of the current tab. While it is null,
     * onSupportNavigateUp returns false.
     */
    private var navController: LiveData<NavController>? = null
    /**
     * Written into the badge text when the options menu is created; nothing shown here changes it.
     */
    private var badgeCount: Int = 50
    /**
     * Assigned in onCreateOptionsMenu. Until then the safe calls in openNews and
     * updateNotificationVisibility do nothing.
     */
    private var notificationLayout: RelativeLayout? = null

    /**
     * Takes the host fragment in frame_home and returns its first child only if it is a
     * HomeFragment. An empty child list makes get(0) throw, and that or any other exception is
     * printed and turned into null.
     */
    private fun findHomeFragment(): HomeFragment? {
        try {
            val fragMan = supportFragmentManager
            val navFragment = fragMan.findFragmentById(ViewIds.frame_home)
            if (navFragment?.childFragmentManager != null) {
                val fragments = navFragment?.childFragmentManager?.fragments
                if (fragments?.get(0) is HomeFragment) {
                    return fragments?.get(0) as HomeFragment
                }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activity_home_general_1)
        AppDatabase.getInstance(getApplicationContext())

        // Skipped on recreation because onRestoreInstanceState calls setupBottomNavigation then,
        // so it runs once per creation.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        // Runs on every creation. It dereferences session with !!, so session must be set before
        // this point.
        setupToolbar()


    }


    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(Drawable2.ic_nav)
        toolbar.title = this.getResources().getString(StringIds.app_name)

        setSupportActionBar(toolbar)
        var actionBar = getSupportActionBar()
        // The !! holds because the toolbar was just installed as the support action bar.
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer,  toolbar,
            StringIds.navigation_drawer_open,
            StringIds.navigation_drawer_close
        )

        // The toggle opens and closes the drawer from the toolbar icon. syncState must follow
        // addDrawerListener so the icon matches the drawer's current state.
        drawer.addDrawerListener(toggle)

        toggle.syncState()


        val navigationView = findCachedView(ViewIds.nav_view) as NavigationView
        val headerView = navigationView.getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(ViewIds.tvName)
        val tvEmail = headerView.findViewById<TextView>(ViewIds.tvEmail)
        val userImage = headerView.findViewById<ImageView>(ViewIds.userImage)

        tvName.text = session!!.userName
        tvEmail.text = session!!.userMobile

        val photoUrl = session!!.userPhotoUrl
        // A photo loads only when the URL has more than 5 characters, so a 5-character string is
        // skipped and a 6-character one is loaded. A skipped photo leaves the header image as the
        // layout defines it.
        if (photoUrl != null && photoUrl.length > 5) {
            // Circle-crops the photo without animation, and shows the round launcher icon while
            // loading and on error.
            val options = RequestOptions()
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(Mipmap.ic_launcher_round)
                .error(Mipmap.ic_launcher_round)
            ImageLoader.with(this).load(photoUrl).apply(options).into(userImage)
        }


        navigationView.setNavigationItemSelectedListener(this)
    }


    private fun setupBottomNavigation() {
        // One graph per bottom tab. The drawer handler selects tabs through ViewIds.home_banner,
        // three and videos_home.
        val navGraphIds = listOf(
            NavigationIds.home_banner, NavigationIds.live, NavigationIds.three,
            NavigationIds.videos_home, NavigationIds.four
        )

        val bottomNavigationView = findCachedView(ViewIds.bottom_nav_home) as BottomNavigationView
        // Setup the bottom navigation view with a list of navigation graphs
        val controller = NavigationSetup.setupWithNavController(
            bottomNavigationView, navGraphIds, supportFragmentManager, ViewIds.frame_home,
            intent
        )
        // Each tab change rechecks the badge, because only the home fragment offers the notice
        // board.
        controller.observe(this, Observer<NavController> { updateNotificationVisibility() })

        navController = controller
    }


    /**
     * Returns early when the layout has no nav_view, and otherwise shows the live meetings item
     * only while a meeting is active.
     */
    override fun onMeetingStatusChanged(isActive: Boolean) {
        if (findCachedView(ViewIds.nav_view) == null) return

        val menu = (findCachedView(ViewIds.nav_view) as NavigationView).menu
        menu.findItem(ViewIds.nav_admin_live_meetings).setVisible(isActive)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Menu2.main, menu)

        val menuItem = menu.findItem(ViewIds.action_home_inbox)
        // Both !! here require the inbox item to have an action view that contains the badge text
        // view.
        notificationLayout = menuItem.actionView!!.findViewById(ViewIds.relativeLayoutNotification)

        val notificationTextView = notificationLayout?.findViewById<TextView>(ViewIds.toolbar_badge_count)
        notificationTextView!!.setText(badgeCount.toString())

        // If the home fragment is not displayed, the click does nothing.
        notificationLayout?.setOnClickListener(View.OnClickListener {
            val fragment = this@HomeGeneral1.findHomeFragment()
            fragment?.openNoticeBoardFragment()

        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Called only when there is saved state, which is the case where onCreate skipped
        // setupBottomNavigation.
        setupBottomNavigation()
    }

    override fun onResume() {
        super.onResume()
        updateNotificationVisibility()

    }

    override fun onSupportNavigateUp(): Boolean {
        val controller = navController?.value
       // Up navigation acts on the current tab's controller and returns false before any
       // controller exists.
       return controller?.navigateUp() ?: false
    }

    override fun openNews() {

        val fragment = findHomeFragment()
        fragment?.openNewsFragment()
        // The badge is hidden even when no home fragment is found.
        notificationLayout?.setVisibility(View.GONE)
    }

    // Shows the notification badge only while the home fragment is displayed
    open fun updateNotificationVisibility() {
        try {
            // The check runs 400 ms later, so it reflects the fragment present then, not at call
            // time. The try covers only the posting; an exception inside the delayed block is not
            // caught by it.
            Handler().postDelayed({
                if (this@HomeGeneral1.findHomeFragment() == null) {
                    notificationLayout?.setVisibility(View.GONE)
                } else {
                    notificationLayout?.setVisibility(View.VISIBLE)
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    /**
     * Home, test and video items switch the bottom tab rather than starting activities. Feedback,
     * share, rate and settings go to homeOperations, and the other known items start activities.
     * nav_admin_notes and nav_notes open the same activity. Unknown ids do nothing, and for any id
     * the drawer is closed and true returned.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

        val id = menuItem.getItemId()

        if (id == ViewIds.nav1_home) {

            val bottomNavigationView = findCachedView(ViewIds.bottom_nav_home) as BottomNavigationView
            // Setting selectedItemId goes through the bottom bar's own selection handling, so the
            // navigation state stays in step with the tab bar.
            bottomNavigationView.selectedItemId = ViewIds.home_banner

        } else if (id == ViewIds.nav5_quiz) {
            startActivity(Intent(this, QuizHomeActivityNew::class.java))
        } else if (id == ViewIds.nav_news) {
            startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
        } else if (id == ViewIds.nav6_test) {
            val bottomNavigationView = findCachedView(ViewIds.bottom_nav_home) as BottomNavigationView
            bottomNavigationView.selectedItemId = ViewIds.three

        } else if (id == ViewIds.nav7_video) {
            val bottomNavigationView = findCachedView(ViewIds.bottom_nav_home) as BottomNavigationView
            bottomNavigationView.selectedItemId = ViewIds.videos_home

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

            val i = Intent(this, PDFSetActivity::class.java)
            startActivity(i)

        } else if (id == ViewIds.nav_admin_notes) {

            val i = Intent(this, NotesSetActivityHome::class.java)
            startActivity(i)

        } else if (id == ViewIds.nav_admin_home_banner) {

            val i = Intent(this, ViewHomeBannerActivity::class.java)
            startActivity(i)

        } else if (id == ViewIds.nav_admin_videos) {

            val i = Intent(this, ViewVideoHomeActivity::class.java)
            startActivity(i)

        } else if (id == ViewIds.nav_timetable) {

            val i = Intent(this, TimeTableActivity::class.java)
            startActivity(i)

        } else if (id == ViewIds.nav_admin_notification) {

            val i = Intent(this, SendPushActivity::class.java)
            startActivity(i)

        } else if (id == ViewIds.nav_admin_user_course) {

            val i = Intent(this, AdminUserManagmentActivity::class.java)
            startActivity(i)

        } else if (id == ViewIds.nav_notes) {

            val i = Intent(this, NotesSetActivityHome::class.java)
            startActivity(i)
        }

        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Visibility comes from AppConfig.isAdmin, not from the isAdmin argument. The live meetings
     * item is hidden here and comes back only through onMeetingStatusChanged(true).
     */
    override fun onAdminStatusChanged(isAdmin: Boolean) {
        if (findCachedView(ViewIds.nav_view) == null) return

        val menu = (findCachedView(ViewIds.nav_view) as NavigationView).menu
        menu.findItem(ViewIds.nav_admin_course).setVisible(AppConfig.isAdmin)
        menu.findItem(ViewIds.nav_admin_notes).setVisible(AppConfig.isAdmin)
        menu.findItem(ViewIds.nav_admin_home_banner).setVisible(AppConfig.isAdmin)
        menu.findItem(ViewIds.nav_admin_videos).setVisible(AppConfig.isAdmin)
        menu.findItem(ViewIds.nav_admin_notification).setVisible(AppConfig.isAdmin)
        menu.findItem(ViewIds.nav_admin_user_course).setVisible(AppConfig.isAdmin)
        menu.findItem(ViewIds.nav_admin_live_meetings).setVisible(false)

    }

    /**
     * Looks up the id once and keeps the result, so later calls skip findViewById. A cached view
     * stays in the map after setContentView would replace it.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

}
