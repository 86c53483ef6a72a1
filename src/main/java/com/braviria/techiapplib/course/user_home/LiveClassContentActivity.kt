/*
 * Shows one set and category as three tabs, for videos, PDFs and tests, using values from the
 * launch intent. onCreate copies the extras into read-only public properties and closes the screen
 * when either id is missing or blank. It then attaches a ViewPager and TabLayout. Selecting the
 * toolbar's home item also closes it.
 */
package com.braviria.techiapplib.course.user_home

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.ktx.firestore
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds

class LiveClassContentActivity : BaseActivity() {

    val firestore = Firebase.firestore

    /**
     * Set once in onCreate from the intent; the private setter stops other classes from changing
     * it.
     */
    var setId: String? = null
        private set

    var catId: String? = null
        private set

    var isPurchased: Boolean = false
        private set

    var testId: Int=0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_live_class_content)

        setId = intent.getStringExtra("SET_ID")
        catId = intent.getStringExtra("CAT_ID")
        // Missing extras become false and 0, not null.
        isPurchased = intent.getBooleanExtra("IS_PURCHASED", false)
        testId = intent.getIntExtra("TEST_ID",0)

        if (setId.isNullOrBlank()) {
            showMessage("Unable to get Data")
            finish()
        } else if (catId.isNullOrBlank()) {
            showMessage("Unable to get Data")
            finish()
        }

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)



        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)

        // Tabs appear in the order fragments are added here.
        viewPagerAdapter.addFragment(VideoListFragment(), "Videos")
        viewPagerAdapter.addFragment(PDFListFragment(), "PDF")
        viewPagerAdapter.addFragment(TestListFragment(), "Tests")


        findViewById<ViewPager>(ViewIds.viewPagerLiveClass).adapter = viewPagerAdapter

        // The TabLayout builds its tabs from the pager's adapter, so the adapter must be assigned
        // first.
        findViewById<TabLayout>(ViewIds.tablayoutLiveClass).setupWithViewPager(
            findViewById<ViewPager>(
                ViewIds.viewPagerLiveClass
            )
        )


    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Returning true marks the event handled, so the base class does not process it.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


}
