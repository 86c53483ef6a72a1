/*
 * Home screen that hosts a bottom navigation bar, a side drawer and a toolbar notification badge.
 * onCreate sets the layout, database and session, then fills the toolbar and drawer header; the
 * bottom navigation is built either there or in onRestoreInstanceState. The badge and the news
 * action work through the HomeFragment found two levels down in the frame_home fragment tree. The
 * badge is shown only while that fragment is found, and this is checked 400 ms after each resume
 * and after each NavController change. Drawer items switch the bottom tab, start other activities
 * or call homeOperations, and onAdminStatusChanged shows or hides the admin items.
 */
package com.braviria.techiapplib.home.activityHome.bannersHome

import android.content.Intent
import android.os.Bundle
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
import com.braviria.techiapplib.admin.AdminUserManagmentActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.selections.ViewSelectionsBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationSetup
import com.braviria.techiapplib.util.SessionManager

class HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome : BaseHomeActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the LiveData returned by NavigationSetup. It stays null until setupBottomNavigation
     * runs, and onSupportNavigateUp reads its current value.
     */
    private var navControllerData: LiveData<NavController>? = null
    /**
     * Action view of the inbox menu item, assigned in onCreateOptionsMenu. Until the menu exists
     * the null-safe calls on it do nothing.
     */
    private var notificationLayout: RelativeLayout? = null
    /**
     * Written into the badge text once, when the menu is created; nothing in this class changes it
     * afterwards.
     */
    private var badgeCount=50

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_home_liveclass_without_test_and_video_plus_notes)
        // Called only for its side effect; the returned instance is not kept.
        AppDatabase.getInstance(applicationContext)
        // session is inherited; loadUserInfo dereferences it with !!, so it must be assigned
        // before that call.
        session = SessionManager(applicationContext)
        // The bottom navigation is built here only on a fresh start. On recreation
        // onRestoreInstanceState builds it instead, so it is set up once per creation.
        if (null == savedInstanceState) {
            setupBottomNavigation()
        }
        loadUserInfo()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(Menu2.main, menu)
        val item = menu.findItem(ViewIds.action_home_inbox)
        // actionView!! throws if the inbox item has no action view in the inflated menu.
        notificationLayout = item.actionView!!.findViewById(ViewIds.relativeLayoutNotification)
        val textView: TextView = notificationLayout!!.findViewById(ViewIds.toolbar_badge_count)
        textView.text = badgeCount.toString()
        // Opens the notice board only when the HomeFragment is the current child fragment;
        // otherwise the click does nothing.
        notificationLayout!!.setOnClickListener{
            val homeFragment: HomeFragment? = findHomeFragment()
            homeFragment?.openNoticeBoardFragment()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Gets the fragment in frame_home, then the first fragment of its child fragment manager. It
     * returns null when either level is missing or the child is not a HomeFragment.
     */
    private fun findHomeFragment(): HomeFragment? {
        try {
            val firstFragment: Fragment? =
                supportFragmentManager.findFragmentById(ViewIds.frame_home)
            val firstFragmentChildFragmentManager: FragmentManager? = firstFragment?.childFragmentManager
            val firstFragmentChildFragments: List<Fragment?>? =
                firstFragmentChildFragmentManager?.fragments
            val secondFragment: Fragment? =
                if (firstFragment != null && firstFragmentChildFragmentManager != null && firstFragmentChildFragments != null) firstFragmentChildFragments[0] else null
            if (secondFragment is HomeFragment) {
                return secondFragment
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only runs when saved state exists, which is the case onCreate skips, so navigation is
        // not built twice.
        setupBottomNavigation()
    }

    override fun onResume() {
        super.onResume()
        // The visible tab may have changed while paused, so badge visibility is rechecked.
        updateNotificationVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false before setup or when the LiveData holds no controller yet.
        return navControllerData?.value?.navigateUp() ?: false
    }

    override fun openNews() {
        val homeFragment: HomeFragment? = findHomeFragment()
       // Opens news only if the HomeFragment is found.
       homeFragment?.openNewsFragment()
        // Hides the badge whether or not the fragment was found.
        notificationLayout?.visibility = View.GONE
    }

    fun updateNotificationVisibility() {
        try {
            // The no-argument Handler binds to the calling thread's Looper. The check runs 400 ms
            // later, so it sees the fragment tree as it is then. Each call posts its own check, so
            // several calls in quick succession run several checks.
            android.os.Handler().postDelayed({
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

    private fun setupBottomNavigation() {
        // The five graph ids go to NavigationSetup in this order, together with the frame_home
        // container and the launching intent.
        val bottomNavigationView: BottomNavigationView = findViewById<BottomNavigationView>(ViewIds.bottom_nav_home)
        val navGraphIds: MutableList<Int> = ArrayList()
        navGraphIds.add(NavigationIds.home_banner)
        navGraphIds.add(NavigationIds.live)
        navGraphIds.add(NavigationIds.notes)
        navGraphIds.add(NavigationIds.videos_home)
        navGraphIds.add(NavigationIds.my_batch)
        val controller = NavigationSetup.setupWithNavController(
            bottomNavigationView,
            navGraphIds,
            supportFragmentManager,
            ViewIds.frame_home,
            intent
        )
        // Registered with this activity as lifecycle owner; every new controller value (e.g. a tab
        // switch) triggers a badge recheck.
        controller.observe(this, object : Observer<NavController> {
            override fun onChanged(navController: NavController) {
                updateNotificationVisibility()
            }
        })
        // Kept so onSupportNavigateUp can reach the current controller.
        navControllerData = controller
    }

    override fun onAdminStatusChanged(isAdmin: Boolean) {
        // Returns early when the current layout has no nav_view.
        if (findViewById<NavigationView>(ViewIds.nav_view) == null) return

        // Updates the shared AppConfig flag first; the six admin items below then follow it.
        AppConfig.isAdmin = isAdmin
        val navigationView = findViewById<NavigationView>(ViewIds.nav_view)
        navigationView.menu.findItem(ViewIds.nav_admin_course).isVisible = AppConfig.isAdmin
        navigationView.menu.findItem(ViewIds.nav_admin_notes).isVisible = AppConfig.isAdmin
        navigationView.menu.findItem(ViewIds.nav_admin_home_banner).isVisible = AppConfig.isAdmin
        navigationView.menu.findItem(ViewIds.nav_admin_videos).isVisible = AppConfig.isAdmin
        navigationView.menu.findItem(ViewIds.nav_admin_selections).isVisible = AppConfig.isAdmin
        navigationView.menu.findItem(ViewIds.nav_admin_user_course).isVisible = AppConfig.isAdmin
    }

    /**
     * Live meeting status is ignored by this screen.
     */
    override fun onMeetingStatusChanged(isLiveNow: Boolean) {
    }

    /**
     * Must run after setContentView and after session is set. It installs the toolbar as action
     * bar, hooks the drawer toggle to it and fills the drawer header from the session.
     */
    private fun loadUserInfo() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(Drawable2.ic_nav)
        toolbar.title = resources.getString(StringIds.app_name)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        // supportActionBar is non-null here because a Toolbar was just set as the action bar.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            StringIds.navigation_drawer_open,
            StringIds.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Aligns the toggle icon with the drawer's current open or closed state.
        toggle.syncState()
        val header = findViewById<NavigationView>(ViewIds.nav_view).getHeaderView(0)
        val tvName =
            header.findViewById<TextView>(ViewIds.tvName)
        val tvEmail = header.findViewById<TextView>(ViewIds.tvEmail)
        val userImage = header.findViewById<ImageView>(ViewIds.userImage)
        tvName.text = session!!.getUserName()
        tvEmail.text = session!!.getUserMobile()
        val photoUrl = session!!.getUserPhotoUrl()
        // An image load starts only for a URL longer than 5 characters. For example "abc.j" (5) is
        // skipped and no load is started.
        if (photoUrl != null && photoUrl.length > 5) {
            // Loads without animation, cropped to a circle, with the round launcher icon as both
            // placeholder and error image.
            val options: RequestOptions = RequestOptions()
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(Mipmap.ic_launcher_round)
                .error(Mipmap.ic_launcher_round)
            ImageLoader.with(this).load(photoUrl).apply(options).into(userImage)
        }
        findViewById<NavigationView>(ViewIds.nav_view).setNavigationItemSelectedListener(
            this
        )
    }

    /**
     * The first three branches switch the bottom tab by setting selectedItemId; for example
     * nav6_test selects the item with id three. Most other branches start an activity or delegate
     * to homeOperations. An id that matches no branch still closes the drawer and returns true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId
        if (id == ViewIds.nav1_home) {
            findViewById<BottomNavigationView>(ViewIds.bottom_nav_home).selectedItemId = ViewIds.home_banner
        } else if (id == ViewIds.nav6_test) {
            findViewById<BottomNavigationView>(ViewIds.bottom_nav_home).selectedItemId = ViewIds.three
        } else if (id == ViewIds.nav7_video) {
            findViewById<BottomNavigationView>(ViewIds.bottom_nav_home).selectedItemId = ViewIds.videos_home
        } else if (id == ViewIds.nav5_quiz) {
            val homeIntent = Intent(
                this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome,
                QuizHomeActivityNew::class.java
            )
            startActivity(homeIntent)
        } else if (id == ViewIds.nav_news) {
            val homeIntent = Intent(
                this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome,
                CurrentAffairsHomeNew::class.java
            )
            startActivity(homeIntent)
        } else if (id == ViewIds.nav_demo_videos) {
            val homeIntent = Intent(
                this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome,
                DemoVideosMainActivity::class.java
            )
            startActivity(homeIntent)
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
            val homeIntent =
                Intent(this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome, PDFSetActivity::class.java)
            startActivity(homeIntent)
        } else if (id == ViewIds.nav_admin_notes) {
            val homeIntent =
                Intent(this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome, NotesSetActivityHome::class.java)
            startActivity(homeIntent)
        } else if (id == ViewIds.nav_admin_home_banner) {
            val homeIntent =
                Intent(this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome, ViewHomeBannerActivity::class.java)
            startActivity(homeIntent)
        } else if (id == ViewIds.nav_admin_videos) {
            val homeIntent =
                Intent(this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome, ViewVideoHomeActivity::class.java)
            startActivity(homeIntent)
        } else if (id == ViewIds.nav_admin_selections) {
            val homeIntent =
                Intent(this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome, ViewSelectionsBannerActivity::class.java)
            startActivity(homeIntent)
        }else if (id == ViewIds.our_selections) {
            val homeIntent =
                Intent(this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome, ViewSelectionsBannerActivity::class.java)
            startActivity(homeIntent)
        } else if (id == ViewIds.nav_admin_user_course) {
            val homeIntent = Intent(
                this@HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome,
                AdminUserManagmentActivity::class.java
            )
            startActivity(homeIntent)
        }
        val drawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)
        // Closes the drawer after every selection, including ids that matched no branch.
        drawer.closeDrawer(GravityCompat.START)
        // Returning true marks the item as handled and shown as selected.
        return true
    }
}
