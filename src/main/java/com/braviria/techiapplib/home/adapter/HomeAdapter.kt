/*
 * Builds a three-row home list: row 0 is an auto-advancing banner slider, row 1 is a horizontal
 * list of tests, and row 2 uses the section layout. getItemViewType returns the position itself,
 * so onCreateViewHolder picks the layout for each row and onBindViewHolder fills rows by position
 * with matching holder types. The slider reads banner JSON cached in SessionManager. A
 * java.util.Timer drives page changes through a main-thread Handler; it is replaced on each slider
 * bind and cancelled when the adapter is detached. Clicks on banners and tests go out through the
 * constructor callbacks.
 */
package com.braviria.techiapplib.home.adapter

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.braviria.techiapplib.BannerAdapter
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.models.ReciveBanner
import com.braviria.techiapplib.models.homeModel.ResponseHomeModel
import com.braviria.techiapplib.models.homeModel.TestItem
import com.braviria.techiapplib.util.SessionManager
import java.util.Timer
import java.util.TimerTask

class HomeAdapter(
    homeResponse: ResponseHomeModel,
    val onClickTest: (String) -> Unit,
    onClickCurrentAffairs: (String, String) -> Unit,
    val onClickBanner: (Int) -> Unit,
    onCurrentAffairsClickMore: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Context, prefs and gson are first set in onCreateViewHolder, which RecyclerView calls before
     * any bind, so onBindViewHolder can rely on them.
     */
    private lateinit var context: Context
    private lateinit var prefs: SessionManager
    private lateinit var gson: Gson
    private val homeModel: ResponseHomeModel
    /**
     * Index of the banner page shown by auto-sliding; it wraps back to 0 after bannerCount - 1.
     */
    var currentPosition: Int = 0
    private val initialDelay: Long = 5000
    private val period: Long = 5000
    /**
     * At most one timer is held at a time; each slider bind cancels the old one before scheduling
     * a new one.
     */
    private var timer: Timer? = null
    /**
     * Size of the banner list from the last parsed slider JSON, used as the wrap point for
     * currentPosition.
     */
    var bannerCount: Int = 0

    init {
        homeModel = homeResponse
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        prefs = SessionManager(context)
        gson = Gson()
        // viewType equals the position, so 0 gives the slider, 1 the tests, 2 and 3 the section
        // layout, and anything else a news row; with three items, only 0 to 2 occur.
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.row_home_slider, parent, false)
            return SliderViewHolder(view)

        } else if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.row_home_test, parent, false)
            return TestViewHolder(view)
        } else if (viewType == 2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.row_home_news, parent, false)
            return SectionViewHolder(view)
        } else if (viewType == 3) {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.row_home_news, parent, false)
            return SectionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.row_news, parent, false)
            return NewsViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val sliderViewHolder = holder as SliderViewHolder
            // Banners come from JSON cached in the session store, not from homeModel; if nothing
            // is cached, the slider row is left unfilled.
            val slidersJson = prefs.getOfflineSliders();
            if (slidersJson != null) {
                val banner = gson.fromJson(slidersJson, ReciveBanner::class.java)
                banner.data?.let { bannerCount = it.size }
                val itemsData = banner.data
                // A missing or empty banner list hides the pager and starts no timer.
                if (itemsData.isNullOrEmpty()) {
                    sliderViewHolder.viewPager.visibility = View.GONE
                } else {

                    // With autoRefresh set to true, the tabs rebuild when the adapter is set just
                    // below, giving one indicator tab per banner.
                    sliderViewHolder.tabLayout.setupWithViewPager(sliderViewHolder.viewPager, true)
                    val adapter = BannerAdapter(
                        context,
                        itemsData,
                        object : BannerAdapter.OnBannerClickListener {
                            override fun onBannerClick(position: Int) {
                                onClickBanner(position)
                            }
                        })
                    sliderViewHolder.viewPager.adapter = adapter
                    // Auto Slides
                    val handler = Handler()
                    val runnable = Runnable {
                        // Example with 3 banners: 0 → 1 → 2 → 0, one step every 5000 ms after an
                        // initial 5000 ms wait.
                        currentPosition = if (currentPosition == bannerCount - 1) {
                            0
                        } else {
                            currentPosition + 1
                        }
                        sliderViewHolder.viewPager.setCurrentItem(currentPosition, true)
                    }
                    // Cancelling first stops a rebind from leaving an older timer still sliding
                    // the pager.
                    timer?.cancel()
                    timer = Timer()
                    timer!!.schedule(SliderTask(handler, runnable), initialDelay, period)
                }
            }
        } else if (position == 1) {
            val testViewHolder = holder as TestViewHolder

            // With no test data, the row keeps its inflated but empty list.
            if (homeModel.test != null) {

                val testAdapter =
                    TestAdapter(homeModel.test, object : TestAdapter.OnTestClickListener {
                        override fun onTestClick(data: TestItem) {
                            onClickTest(data.id)
                        }

                    })
                testViewHolder.recyclerView.layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                testViewHolder.recyclerView.adapter = testAdapter
            }
        }
    }

    override fun getItemCount(): Int {
        return 3
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Stops auto-sliding once the adapter leaves the RecyclerView, so the timer thread no
        // longer posts slide steps.
        timer?.cancel()
    }

    override fun getItemViewType(position: Int): Int {
        // Each row gets its own view type, so a holder is never reused for a different row.
        return position
    }


    inner class TestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recyclerView: RecyclerView
        var tvTitle: TextView

        init {
            recyclerView = view.findViewById(ViewIds.recycler_view_test)
            tvTitle = view.findViewById(ViewIds.tvTitleFix)
        }
    }

    inner class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recyclerView: RecyclerView
        var tvTitleFix: TextView
        var tvSeeMore: TextView
        var tvSeeAllSide: TextView


        init {
            recyclerView = view.findViewById(ViewIds.recycler_view_test)
            tvTitleFix = view.findViewById(ViewIds.tvTitleFix)
            tvSeeMore = view.findViewById(ViewIds.tvSeeMore)
            tvSeeAllSide = view.findViewById(ViewIds.tvSeeAllSide)
        }
    }

    inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitile: TextView
        var imageNews: ImageView
        var tvSource: TextView
        var tvDate: TextView

        init {
            tvTitile = view.findViewById(ViewIds.tvTitile)
            imageNews = view.findViewById(ViewIds.imageNews)
            tvSource = view.findViewById(ViewIds.tvSource)
            tvDate = view.findViewById(ViewIds.tvDate)
        }
    }

    inner class SliderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var viewPager: ViewPager = view.findViewById(ViewIds.home_slider)
        var tabLayout: TabLayout = view.findViewById(ViewIds.tab_layout)
    }

    /**
     * Runs on the Timer's background thread and only forwards each slide step to the handler's
     * thread.
     */
    private class SliderTask(private val handler: Handler, private val runnable: Runnable) :
        TimerTask() {
        override fun run() {
            handler.post(runnable)
        }
    }


}
