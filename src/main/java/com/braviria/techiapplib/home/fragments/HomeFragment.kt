/*
 * Loads the home screen content from the server and shows it in a RecyclerView through a
 * HomeAdapter. loadData picks the Hindi or English endpoint from the stored language. On success
 * it builds the adapter, and it fetches banners only when no offline sliders are cached yet.
 * Adapter callbacks route clicks: set ids go to loadTestSets, which fetches the set and opens
 * CatActivity; current-affairs items open a display screen; "more" asks the host to open news. The
 * inflated view and adapter are kept between onCreateView calls, and both are dropped in onDetach.
 * The host activity must be a BaseActivity, because the progress calls cast to it.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.BaseHomeActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.StringIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.home.HomeNewActivity
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses
import com.braviria.techiapplib.home.adapter.HomeAdapter
import com.braviria.techiapplib.models.ReciveBanner
import com.braviria.techiapplib.models.homeModel.ResponseHomeModel
import com.braviria.techiapplib.models.testModel.TestSetsModel
import com.braviria.techiapplib.testBraviRia.activity.CatActivity
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity
import com.braviria.techiapplib.util.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : Fragment() {

    /**
     * Created in onCreate; every later `!!` use relies on onCreate having run first.
     */
    private var sharedPrefManager: SessionManager? = null
    private var adapter: HomeAdapter? = null

    /**
     * Last successful home body; setupAdapter builds its adapter from this.
     */
    private var homeResponse: ResponseHomeModel? = null
    private var gson: Gson? = null
    /**
     * Kept so that returning to this fragment reuses the same view without calling the server
     * again.
     */
    private var fragmentView: View? = null

    private fun loadData() {
        (activity as BaseActivity).showProgress()
        val apiService: ApiService =
            ServerClient.getClient().create(
                ApiService::class.java
            )
        // The comparison ignores case, so "Hindi" or "HINDI" both select getHomeHindi; any other
        // stored language falls back to English.
        val call: Call<ResponseHomeModel?> = if (sharedPrefManager!!.getLanguage()
            .equals("hindi", ignoreCase = true)
        ) {
            apiService.getHomeHindi("API_KEY_PLACEHOLDER", activity!!.packageName)
        } else {
            apiService.getHomeEnglish("API_KEY_PLACEHOLDER", activity!!.packageName)
        }
        call.enqueue(object : Callback<ResponseHomeModel?> {
            override fun onResponse(
                call: Call<ResponseHomeModel?>,
                response: Response<ResponseHomeModel?>
            ) {
                // The reply can arrive after the fragment has left its activity; getString and the
                // activity casts below need it attached.
                if (!isAdded) return
                // Only HTTP 200 with a body counts as success; a 404, for example, shows the error
                // text followed by "404".
                if (response.code() == 200) {
                    if (response.body() != null) {
                        homeResponse = response.body()
                        setupAdapter()
                        // Banners are requested only while the sliders cache is empty, so once a
                        // banner body is stored this fragment does not fetch banners again.
                        if (sharedPrefManager!!.getOfflineSliders() == null) {
                            fetchBanners()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            getString(StringIds.error) + response.code(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        activity,
                        getString(StringIds.error) + response.code(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                (
                        activity as BaseActivity).hideProgress()
            }

            // A network failure only hides the progress indicator and shows no message.
            override fun onFailure(call: Call<ResponseHomeModel?>, t: Throwable) {
                if (!isAdded) return
                (activity as BaseActivity).hideProgress()
            }
        })
    }

    private fun fetchBanners() {
        val apiService = ServerClient.getClient().create(ApiService::class.java)
        apiService.getBanner(activity!!.packageName).enqueue(object : Callback<ReciveBanner?> {
            override fun onResponse(call: Call<ReciveBanner?>, response: Response<ReciveBanner?>) {
                // A null success flag is treated the same as false.
                if (response.code() == 200 && response.body() != null && response.body()!!.success == true) {
                    // If the adapter was dropped (for example by onDetach), the response is
                    // discarded and nothing is cached, so a later loadData fetches banners again.
                    if (adapter != null) {
                        // The whole banner body is stored as JSON, then every row is rebound.
                        val bannersJson = gson!!.toJson(response.body())
                        sharedPrefManager!!.setOfflineSliders(bannersJson)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(call: Call<ReciveBanner?>, t: Throwable) {
                Log.e("Error", "addaad")
            }
        })
    }

    /**
     * Creates a new adapter on each call, replacing any earlier one. The first callback converts
     * its value with toInt before loading a set, while banner clicks pass theirs straight through.
     */
    private fun setupAdapter() {
        homeResponse?.let { response: ResponseHomeModel ->
            adapter = HomeAdapter(
                response, { loadTestSets(it.toInt()) },
                onClickCurrentAffairs = { title, content ->
                    val intent = Intent(context, CurrentAffairDisplayActivity::class.java)
                    intent.putExtra("TITLE", title)
                    intent.putExtra("CONTENT", content)
                    startActivity(intent)
                },
                onClickBanner = {
                    loadTestSets(it)
                },
                onCurrentAffairsClickMore = {
                   if(activity is BaseHomeActivity) {
                       (activity as BaseHomeActivity).openNews()
                   }
                })

            val layoutManager = LinearLayoutManager(activity)
            // `view` is null before onCreateView returns or after the view is destroyed; the ?.
            // calls then skip binding.
            view?.findViewById<RecyclerView?>(ViewIds.recyclerViewHome)?.layoutManager =
                layoutManager
            view?.findViewById<RecyclerView?>(ViewIds.recyclerViewHome)?.adapter = adapter

        }
    }

    /**
     * findNavController throws IllegalStateException when this fragment is not hosted by a
     * NavHostFragment.
     */
    fun openNewsFragment() {
        findNavController().navigate(ViewIds.action_homeFragment_to_newsFragment)
    }

    fun openNoticeBoardFragment() {
        findNavController().navigate(ViewIds.action_homeFragment_to_noticeBoardFragment)
    }

    /**
     * Rebinds only the row at position 2, and does nothing while there is no adapter.
     */
    fun refreshAdapter(){
        adapter?.notifyItemChanged(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.sharedPrefManager = SessionManager(context)
        gson = Gson()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates and reloads when either field is null. This happens after onDetach, and also
        // when an earlier load never produced an adapter.
        if (fragmentView == null || adapter == null) {
            fragmentView = inflater.inflate(LayoutIds.fragment_home, container, false)
            loadData()
        }
        return fragmentView
    }

    override fun onDetach() {
        super.onDetach()
        // Detaches the adapter from the RecyclerView before the references are dropped.
        fragmentView?.findViewById<RecyclerView>(ViewIds.recyclerViewHome)?.adapter = null
        fragmentView = null
        adapter = null
    }
    override fun onResume() {
        super.onResume()
        // Hosts of any other type get no notification update.
        if (activity is HomeNewActivity) {
            (activity as HomeNewActivity).updateNotificationVisibility()
        } else if (activity is HomeNewActivityLiveClasses) {
            (activity as HomeNewActivityLiveClasses).updateNotificationVisibility()
        }
    }

    /**
     * Fetches a test set by id and opens CatActivity for it, with progress shown on the host while
     * the request runs.
     */
    private fun loadTestSets(setId: Int) {
        (activity as BaseActivity).showProgress()
        val apiService = ServerClient.getClient().create(
            ApiService::class.java
        )
        apiService.getSetDetailsById(setId).enqueue(object : Callback<TestSetsModel?> {
            override fun onResponse(
                call: Call<TestSetsModel?>,
                response: Response<TestSetsModel?>
            ) {
                if (!isAdded) return
                // Expects `success` to be non-null and `data` to hold at least one item; only the
                // first item is used.
                if (response.body() != null && response.body()!!.success!!) {
                    val intent = Intent(activity, CatActivity::class.java)
                    // All three extras are passed as strings.
                    intent.putExtra("SetID", response.body()!!.data[0].id.toString())
                    intent.putExtra("PaymentMsg", response.body()!!.data[0].msgPayment.toString())
                    intent.putExtra("PaymentPrice", response.body()!!.data[0].price.toString())
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        activity,
                        StringIds.error_load_test_set,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                (activity as BaseActivity).hideProgress()
            }

            // A failure hides progress without showing a message.
            override fun onFailure(call: Call<TestSetsModel?>, t: Throwable) {
                if (!isAdded) return
                (activity as BaseActivity).hideProgress()
            }
        })
    }

}
