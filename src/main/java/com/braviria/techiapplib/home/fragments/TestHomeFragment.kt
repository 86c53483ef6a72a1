/*
 * Shows the course catalogue as a two-column grid loaded from the server and opens
 * HomeActivityTest for a tapped course. Shared state lives in CourseListState. onCreate gives it a
 * SessionManager. onCreateView inflates and calls loadCourses only when the stored view or adapter
 * is missing. fetchCourses replaces the course list on a non-empty 200 response, and setupRecycler
 * then builds the adapter and configures the RecyclerView. onDetach clears the view and adapter,
 * so the next attach inflates and fetches again.
 */
package com.braviria.techiapplib.home.fragments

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
import com.braviria.techiapplib.models.testModel.DataItemCourse
import com.braviria.techiapplib.models.testModel.ResponseCourse
import com.braviria.techiapplib.recycler.adapter.CourseAdapter
import com.braviria.techiapplib.testBraviRia.activity.HomeActivityTest
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.AppConfig
import com.braviria.techiapplib.util.GridSpacingItemDecoration
import com.braviria.techiapplib.util.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestHomeFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation, so CourseListState receives a SessionManager built from the
        // current context each time.
        CourseListState.initSession(SessionManager(context))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (CourseListState.getView() == null || CourseListState.getAdapter() == null) {
            CourseListState.setView(inflater.inflate(LayoutIds.fragment_test_home, container, false))

            // A request is made only together with a fresh inflation; while both view and adapter
            // are stored, the old grid is shown without refetching.
            loadCourses()
        }
        return CourseListState.getView()
    }

    private fun loadCourses() {
        // The list is emptied before the network check. When offline, state holds an empty list
        // and no adapter, so the next onCreateView retries.
        CourseListState.setCourseList(ArrayList())
        if (AppUtils.isNetworkAvailable(context)) {
            fetchCourses()
        } else {
            Toast.makeText(context, "Internet Error", Toast.LENGTH_SHORT).show()
        }
    }

    private fun fetchCourses() {
        (activity as BaseActivity).showProgress()
        val apiService: ApiService = ServerClient.getClient().create(ApiService::class.java)
        val call = apiService.getCourse("YOUR_API_KEY")
        call.enqueue(object : Callback<ResponseCourse> {
            override fun onResponse(
                call: Call<ResponseCourse>,
                response: Response<ResponseCourse>
            ) {
                // The response can arrive after the fragment was removed or its view destroyed;
                // returning early avoids requireView() and the activity cast.
                if (!isAdded || view == null) return
                // Success requires status 200 and a body. Any other code, even another 2xx, gets
                // the generic error toast.
                if (response.code() == 200 && response.body() != null) {
                    // A 200 whose data is null or empty is also treated as an error, and the
                    // stored list stays empty.
                    if (response.body()!!.data != null && !response.body()!!.data.isEmpty()) {
                        // The response's list object replaces the stored one rather than being
                        // copied into it.
                        CourseListState.setCourseList(response.body()!!.data)
                        setupRecycler()
                    } else {
                        Toast.makeText(
                            context,
                            getString(StringIds.error), Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(context, getString(StringIds.error), Toast.LENGTH_SHORT)
                        .show()
                }
                (activity as BaseActivity).hideProgress()
            }

            // On failure only the progress indicator is hidden, and the user sees no message.
            override fun onFailure(call: Call<ResponseCourse>, t: Throwable) {
                if (!isAdded || view == null) return
                (activity as BaseActivity).hideProgress()
            }
        })
    }

    private fun setupRecycler() {
        if (CourseListState.getCourseList() != null && !CourseListState.getCourseList()!!.isEmpty()) {
            // Storing the adapter also marks the stored view as ready, so onCreateView skips
            // inflating while it is kept.
            CourseListState.setAdapter(CourseAdapter(
                CourseListState.getCourseList(),
                object : CourseAdapter.OnCourseClickListener {
                    override fun onCourseSelected(course: DataItemCourse) {
                        // A click can come after the fragment is detached, and the Intent needs a
                        // non-null activity as its context.
                        if (activity != null) {
                            val intent = Intent(activity, HomeActivityTest::class.java)
                            // The course id goes under the key "courseId", with the extra's type
                            // following the id's type.
                            intent.putExtra("courseId", course.id)
                            startActivity(intent)
                        }
                    }
                }))
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_course).isNestedScrollingEnabled =
                false
            // The span count of 2 matches the 2 given to GridSpacingItemDecoration, which spaces
            // items 10 dp apart converted to pixels; both values should change together.
            CourseListState.setGridLayoutManager(GridLayoutManager(context, 2))
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_course).layoutManager =
                CourseListState.getGridLayoutManager()
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_course).addItemDecoration(
                GridSpacingItemDecoration(2, AppConfig.dpToPx(10), true)
            )
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_course).itemAnimator =
                DefaultItemAnimator()
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_course).adapter =
                CourseListState.getAdapter()
        }
    }

    override fun onDetach() {
        super.onDetach()
        CourseListState.setView(null)
        CourseListState.setAdapter(null)
    }

    /**
     * Only super is called here, so the stored view and adapter persist past view destruction
     * until onDetach clears them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
