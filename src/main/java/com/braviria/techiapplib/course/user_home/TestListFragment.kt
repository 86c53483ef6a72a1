/*
 * Shows a course's test categories in a two-column grid inside LiveClassContentActivity. When the
 * view is first created, it reads the host's testId. If that id is nonzero, it fetches the test
 * set, keeps the first set's price and id, then fetches that set's categories. setupRecyclerView
 * binds the categories to the grid once they exist, and onResume runs it again. Tapping a category
 * either sends a logged-out user to login, opens a details popup, or tells the user how to enroll.
 * The host must be a LiveClassContentActivity that is also a BaseActivity, or the casts throw.
 */
package com.braviria.techiapplib.course.user_home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.StringIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.models.testModel.CatDataTest
import com.braviria.techiapplib.models.testModel.TestCatModel
import com.braviria.techiapplib.models.testModel.TestSetsModel
import com.braviria.techiapplib.recycler.adapter.CatTestAdapter
import com.braviria.techiapplib.testBraviRia.activity.PopupActivityTestDetails
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.GridSpacingItemDecoration
import com.braviria.techiapplib.util.SessionManager


import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestListFragment : Fragment() {
    private var rootView: View? = null
    private var adapter: CatTestAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Price text of the first test set; the click handler treats null or blank as payment details
     * not loaded.
     */
    private var price: String? = null
    /**
     * Empty until requestTestSets succeeds; requestTestCategories sends it as the set id.
     */
    private var testSetId: String = ""
    /**
     * Null until categories load; setupRecyclerView does nothing while it is null or empty.
     */
    private var catList : ArrayList<CatDataTest>?=null

    lateinit var sharedPrefManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so the click listener can check login state without building a session each
        // tap.
        sharedPrefManager = SessionManager(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Once both the view and adapter exist, the cached rootView is returned and no network
        // request repeats on view recreation.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(LayoutIds.fragment_course_test, container, false)
            // A testId of 0 means the course has no linked test, so only a message is shown and
            // nothing is requested.
            if ((activity as LiveClassContentActivity).testId == 0) {
                (activity as BaseActivity).showMessage("No Test Linked To This Course")
            } else {
                requestTestSets((activity as LiveClassContentActivity).testId)
            }
        }
        return rootView
    }
    override fun onResume() {
        super.onResume()
        // Refresh the adapter to reflect any changes
        setupRecyclerView()
    }
    private fun requestTestSets(courseTestId: Int) {
        (activity as BaseActivity).showProgress()
        val api = ServerClient.getClient().create(ApiService::class.java)
        api.getSetDetailsById(courseTestId).enqueue(object : Callback<TestSetsModel> {
            override fun onResponse(call: Call<TestSetsModel>, response: Response<TestSetsModel>) {
                (activity as BaseActivity).hideProgress()
                val body = response.body()
                // Only the first entry in data is read, for the payment message, price and set id.
                if (body != null && body.success!!) {
                    onPaymentMessage(body.data[0].msgPayment.toString())
                    price = body.data[0].price.toString()
                    testSetId = body.data[0].id.toString()
                    // Chained here so testSetId is already assigned when the category request
                    // builds its call.
                    requestTestCategories()
                } else {
                    Toast.makeText(activity, StringIds.error_load_test_set, Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(call: Call<TestSetsModel>, t: Throwable) {
                (activity as BaseActivity).hideProgress()
            }
        })
    }

    private fun requestTestCategories() {
        (activity as BaseActivity).showProgress()

        val apiInterface = ServerClient.getClient().create(ApiService::class.java)
        apiInterface.getCatBySetId(testSetId).enqueue(object : Callback<TestCatModel> {
            override fun onResponse(call: Call<TestCatModel>, response: Response<TestCatModel>) {
                // Needs HTTP 200 and a non-empty data list; otherwise a toast shows the error text
                // followed by the server's msg, or nothing if msg is null.
                if (response.code()==200 && response.body() != null && response.body()!!.data != null && response.body()!!.data.isNotEmpty() ) {
                    // Categories with paid == -1 are dropped, so paid values 0, 1, -1 leave two
                    // tiles.
                    setCatList (ArrayList(response.body()?.data!!.filter { it.paid != -1 }))
                    setupRecyclerView()
                } else  {
                    Toast.makeText(
                        context,
                        getString(StringIds.error)+ response.body()?.msg.orEmpty(), Toast.LENGTH_SHORT
                    )
                        .show()
                }
                (activity as BaseActivity).hideProgress()
            }
            // A network failure only hides the progress indicator; the user sees no message.
            override fun onFailure(call: Call<TestCatModel>, t: Throwable) {
                (activity as BaseActivity).hideProgress()

            }
        })
    }

    private fun setupRecyclerView() {
        // This guard also makes the onResume call harmless before categories arrive.
        if (catList == null || catList!!.isEmpty()) {
            return
        }

        val adapterListener = object : CatTestAdapter.OnCatTestClickListener {
            override fun onCatTestSelected(test: CatDataTest, isPurchase: Boolean) {
                // Check if user is logged in first
                if (!sharedPrefManager.isLoggedIn) {

                        Toast.makeText(
                            context,
                            getString(StringIds.msg_user_no_login),
                            Toast.LENGTH_SHORT
                        ).show()

                        // After the toast, the login screen is opened from the host activity.
                        AppUtils.openLoginIntent(activity)

                } else if (!isPurchase) {
                    // Launch PopupActivityTestDetails for the selected test
                    val intent = Intent(context, PopupActivityTestDetails::class.java).apply {
                        // The category id is passed as a string, while time, popup message and
                        // title are passed as they are.
                        putExtra("CatId", test.id.toString())
                        putExtra("Time", test.time)
                        putExtra("PopupMsg", test.msgPopup)
                        putExtra("TEST_NAME", test.title)
                    }
                    startActivity(intent)
                } else {
                    // User needs to purchase - check the stored price first
                    val storedPrice = price
                    // A null price makes the chained call null and isNullOrEmpty true, so the
                    // toast shows. A blank price such as "  " trims to empty and gives the same
                    // result. A price like "500" shows the enroll message.
                    if (!storedPrice?.trim().isNullOrEmpty()) {
                        // Price loaded, tell the user how to enroll
                        (activity as BaseActivity).showMessage("Enroll This course by click on back and purchase course on Home Scren")
                    } else {
                        // Price not loaded
                        Toast.makeText(context, StringIds.msg_error_payment_details, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Pass purchase status from parent activity
        val isPurchased = (activity as LiveClassContentActivity).isPurchased
        // A fresh adapter is built on each call, so every onResume rebinds the grid from the
        // current catList and purchase flag.
        adapter = CatTestAdapter(catList, adapterListener, isPurchased)

        requireView().findViewById<RecyclerView>(ViewIds.recyclerViewTest).apply {
            isNestedScrollingEnabled = false
            // Two spans per row; the same manager is also kept in the fragment's field.
            layoutManager = GridLayoutManager(this@TestListFragment.context, 2).also {
                this@TestListFragment.layoutManager = it
            }
            // Repeated calls reuse the same RecyclerView, so adding only when none exists keeps
            // the 10dp spacing from stacking.
            if (itemDecorationCount == 0) addItemDecoration(GridSpacingItemDecoration(2, AppConfig.dpToPx(10), true))
            itemAnimator = DefaultItemAnimator()
            adapter = this@TestListFragment.adapter
        }
    }

    /**
     * Only swaps the reference; the grid changes only when setupRecyclerView runs next.
     */
    fun setCatList(catList: ArrayList<CatDataTest>?){
        this.catList = catList
    }

    fun onPaymentMessage(msg: String?){
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
