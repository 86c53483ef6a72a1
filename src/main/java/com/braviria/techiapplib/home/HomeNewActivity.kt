/*
 * Runs the main home screen: a toolbar with an inbox badge, a side drawer with a user header, and
 * bottom navigation over five nav graphs hosted in frame_home. onCreate initialises the database
 * and session, sets up bottom navigation only on a fresh start (after recreation
 * onRestoreInstanceState does it), then builds the toolbar, drawer and header. NavigationSetup
 * returns a LiveData of the current NavController; each change triggers
 * updateNotificationVisibility, which shows the inbox icon only while the first child of
 * frame_home is a HomeFragment. findHomeFragment is shared by that check, the inbox click and
 * FragmentResultReceiver. Drawer items either switch bottom tabs or hand off to homeOperations.
 */
package com.braviria.techiapplib.home

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationSetup
import com.braviria.techiapplib.util.SessionManager

class HomeNewActivity :
    BaseHomeActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * This is assigned only in onCreateOptionsMenu, so it is null until the menu exists; every use
     * goes through ?. for that reason.
     */
    private var notificationLayout: RelativeLayout? = null
    /**
     * In this code the badge always shows the fixed value 50, because nothing changes it.
     */
    private var badgeCount: Int = 50
    /**
     * Kept so that onSupportNavigateUp can navigate up within the current tab's controller.
     */
    private var navController: LiveData<NavController>? = null
    // View cache
    private var viewCache: HashMap<Int, View>? = null

    override fun onMeetingStatusChanged(isMeeting: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_home_new)
        // getInstance is called only for its side effect; the returned instance is not stored.
        AppDatabase.getInstance(applicationContext)

        // session must be set before loadUserInfo, which reads it with !!.
        session = SessionManager(applicationContext)

        // On recreation, onRestoreInstanceState calls setupBottomNavigation instead, so it runs
        // once per creation either way.
        if (savedInstanceState == null) setupBottomNavigation()

        loadUserInfo()
    }

    /**
     * Any result, whatever its code or data, refreshes the HomeFragment's adapter, but only if
     * that fragment is currently found.
     */
    inner class FragmentResultReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            val fragment = findHomeFragment()
            if (fragment != null) fragment.refreshAdapter()
        }
    }

    /**
     * Takes the host fragment in frame_home and returns its first child fragment if that child is
     * a HomeFragment. It returns null when there is no host or the first child is another type. An
     * empty child list makes get(0) throw; the catch logs that and also returns null.
     */
    private fun findHomeFragment(): HomeFragment? {
        try {
            val navHomeFragment: Fragment? = getSupportFragmentManager().findFragmentById(ViewIds.frame_home)
            val childFragmentManager: FragmentManager? = navHomeFragment?.getChildFragmentManager()
            val fragmentList: MutableList<Fragment>? = childFragmentManager?.fragments
            val fragment: Fragment? = if (navHomeFragment != null) {
                if ((childFragmentManager != null) && (fragmentList != null)) fragmentList.get(0) else null
            } else navHomeFragment

            if (fragment is HomeFragment) {
                return fragment
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun loadUserInfo() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(Drawable2.ic_nav)
        toolbar.setTitle(this.getResources().getString(StringIds.app_name))
        this.setSupportActionBar(toolbar)

        // The !! holds because setSupportActionBar was called with the toolbar on the line just
        // before.
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)

        val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            StringIds.navigation_drawer_open,
            StringIds.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState()

        val header = (getCachedView(ViewIds.nav_view) as NavigationView).getHeaderView(0)
        val tvName: TextView = header.findViewById<TextView>(ViewIds.tvName)
        val tvEmail: TextView = header.findViewById<TextView>(ViewIds.tvEmail)
        val userImage: ImageView = header.findViewById<ImageView>(ViewIds.userImage)
        tvName.setText(session!!.getUserName())
        tvEmail.setText(session!!.getUserMobile())
        val url: String? = session!!.getUserPhotoUrl()
        // A URL of five characters or fewer, such as "abc", is treated as missing, so the header
        // keeps the image from its layout.
        if ((url != null) && (url.length > 5)) {
            // The photo is cropped to a circle, and the round launcher icon is shown while it
            // loads and if loading fails.
            val options = RequestOptions().dontAnimate().apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(Mipmap.ic_launcher_round)
                .error(Mipmap.ic_launcher_round)
            ImageLoader.with(this)
                .load(url)
                .apply(options)
                .into(userImage)
        }
        (getCachedView(ViewIds.nav_view) as NavigationView).setNavigationItemSelectedListener(this)
        val navigationView: NavigationView = getCachedView(ViewIds.nav_view) as NavigationView
        // The admin entry in the drawer is hidden every time, whatever the user's admin status.
        val adminDrawerItem: MenuItem = navigationView.getMenu().findItem(ViewIds.nav_admin)
        adminDrawerItem.setVisible(false)
    }

    private fun setupBottomNavigation() {
        val navGraphIds = listOf(NavigationIds.home1, NavigationIds.two, NavigationIds.three, NavigationIds.four, NavigationIds.five)
        // The selected graph is shown in frame_home, which is also the container that
        // findHomeFragment searches.
        val navController: LiveData<NavController> = NavigationSetup.setupWithNavController(
            (getCachedView(ViewIds.bottom_nav_home)) as BottomNavigationView,
            navGraphIds,
            this.getSupportFragmentManager(),
            ViewIds.frame_home,
            this.getIntent()
        )
        // Each new controller, for example after a tab switch, schedules the inbox visibility
        // check again.
        navController.observe(this, object : Observer<NavController?> {
            override fun onChanged(navController: NavController?) {
                updateNotificationVisibility()
            }
        })
        this.navController = navController
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.getMenuInflater().inflate(Menu2.main, menu)
        val item: MenuItem = menu.findItem(ViewIds.action_home_inbox)

        // This expects the inbox menu item to have an action view that contains
        // relativeLayoutNotification; the !! on the badge text throws if that view is missing.
        notificationLayout = item.getActionView().findViewById<RelativeLayout>(ViewIds.relativeLayoutNotification)
        val badgeCountText =
            notificationLayout?.findViewById<TextView>(ViewIds.toolbar_badge_count)!!
        badgeCountText.setText(badgeCount.toString())

        notificationLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap on the inbox opens the notice board only when a HomeFragment is found;
                // otherwise it does nothing.
                val fragment = findHomeFragment()
                fragment?.openNoticeBoardFragment()
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigation()
    }

    override fun onResume() {
        super.onResume()
        updateNotificationVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false while there is no controller yet, so up navigation is not handled here at
        // that point.
        return navController?.value?.navigateUp() ?: false
    }

    /**
     * Switches to the second bottom tab and hides the inbox icon.
     */
    override fun openNews() {
        (getCachedView(ViewIds.bottom_nav_home) as BottomNavigationView).setSelectedItemId(ViewIds.two)
        notificationLayout?.setVisibility(View.GONE)
    }

    fun updateNotificationVisibility() {
        try {
            // The check runs 400 ms later, so the fragment from a tab change has time to be
            // attached before findHomeFragment looks for it.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    val fragment = findHomeFragment()
                    if (fragment == null) {
                        notificationLayout?.setVisibility(View.GONE)
                    } else {
                        notificationLayout?.setVisibility(View.VISIBLE)
                    }
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation bar item clicks here.
        val id = item.getItemId()

        // Four drawer items map onto bottom tabs: nav1_home to home1, nav6_test to three,
        // nav5_quiz to four and nav7_video to five. The other items use homeOperations or
        // AppUtils, and any unmatched id only closes the drawer.
        if (id == ViewIds.nav1_home) {
            (getCachedView(ViewIds.bottom_nav_home) as BottomNavigationView).setSelectedItemId(ViewIds.home1)
        } else if (id == ViewIds.nav5_quiz) {
            (getCachedView(ViewIds.bottom_nav_home) as BottomNavigationView).setSelectedItemId(ViewIds.four)
        } else if (id == ViewIds.nav6_test) {
            (getCachedView(ViewIds.bottom_nav_home) as BottomNavigationView).setSelectedItemId(ViewIds.three)
        } else if (id == ViewIds.nav7_video) {
            (getCachedView(ViewIds.bottom_nav_home) as BottomNavigationView).setSelectedItemId(ViewIds.five)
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
        }

        // The drawer closes for every item. Returning true tells NavigationView to show the item
        // as selected.
        findViewById<DrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }
    override fun onAdminStatusChanged(isAdmin: Boolean) {
    }
    /**
     * Works like DemoVideosMainActivity.getCachedView: each id is looked up once with
     * findViewById, then returned from the map.
     */
    fun getCachedView(id: Int): View {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(id) {
            findViewById(id)
        }
    }
}
