/*
 * Shows the quiz sets fetched from the server as a vertical list and opens CatActivity for a
 * tapped set. The inflated view, the adapter and the set list are held in FragmentState rather
 * than in fields. onCreate resets all three. onCreateView inflates and starts a fetch only when
 * the stored view or adapter is missing. On success the Retrofit callback refills the shared list
 * and setupRecycler binds a new adapter. onDetach drops the view and adapter so the next attach
 * inflates afresh.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.api.ApiService
import com.braviria.techiapplib.api.ServerClient
import com.braviria.techiapplib.models.testModel.SetsDataTest
import com.braviria.techiapplib.models.testModel.TestSetsModel
import com.braviria.techiapplib.quiz.adapter.CatAdapter2
import com.braviria.techiapplib.quizBraviRia.activity.CatActivity
import com.braviria.techiapplib.util.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizHomeFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resetting all three here means a new instance never reuses a view, adapter or list left
        // behind by an earlier one.
        FragmentState.setSharedView(null)
        FragmentState.setSharedAdapter(null)
        FragmentState.setSharedSets(ArrayList<SetsDataTest>())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (FragmentState.getSharedView() == null || FragmentState.getSharedAdapter() == null) {
            // The adapter stays null until a fetch succeeds, so after an offline or failed attempt
            // every later onCreateView re-inflates and tries again.
            FragmentState.setSharedView(inflater.inflate(LayoutIds.fragment_quiz, container, false))
            // When offline no request is made, and the layout shows an empty list with no message.
            if (AppUtils.isNetworkAvailable(context)) {
                fetchTestSets()
            }
        }
        return FragmentState.getSharedView()
    }

    private fun fetchTestSets() {
        (activity as BaseActivity).showProgress()
        val apiService: ApiService = ServerClient.getClient().create(ApiService::class.java)
        val call: Call<TestSetsModel> = apiService.getQuizSets(activity?.packageName)
        call.enqueue(object : Callback<TestSetsModel?> {
            override fun onResponse(
                call: Call<TestSetsModel?>,
                response: Response<TestSetsModel?>
            ) {
                // The callback can arrive after the fragment was removed or its view destroyed;
                // returning early keeps requireView() and the activity cast from running then.
                if (!isAdded || view == null) return
                // Only success == true counts; a missing body or a false flag leads to the toast
                // with the server's msg.
                if (response.body()?.success == true) {
                    // The shared list is cleared and refilled in place, so it holds exactly this
                    // response's sets.
                    FragmentState.getSharedSets()?.clear()
                    FragmentState.getSharedSets()?.addAll(response.body()!!.data)
                    setupRecycler()
                } else Toast.makeText(
                    context,
                    "Error : " + response.body()?.msg,
                    Toast.LENGTH_SHORT
                ).show()
                (activity as BaseActivity).hideProgress()
            }

            override fun onFailure(call: Call<TestSetsModel?>, t: Throwable) {
                if (!isAdded || view == null) return
                Log.e("Error ", t.message.toString())
                (activity as BaseActivity).hideProgress()
            }
        })
    }

    private fun setupRecycler() {
        // An empty set list binds nothing, and the list stays blank.
        if (FragmentState.getSharedSets() != null && FragmentState.getSharedSets()!!.isNotEmpty()) {
            val layoutManager: RecyclerView.LayoutManager? =
                LinearLayoutManager(context)
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycler_view_cat_list)
            recyclerView.layoutManager = layoutManager
            // A new adapter is built on each successful fetch; storing it also lets onCreateView
            // return the stored view without inflating again.
            FragmentState.setSharedAdapter(CatAdapter2(FragmentState.getSharedSets(),
                object : CatAdapter2.OnSetClickListener {
                    override fun onSetClick(selectedSet: SetsDataTest?) {
                        val intent = Intent(context, CatActivity::class.java)
                        // The set id is sent as a String extra under the key "SetID".
                        intent.putExtra("SetID", selectedSet!!.id.toString())
                        startActivity(intent)
                    }
                }))
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_cat_list).adapter =
                FragmentState.getSharedAdapter()

            (activity as BaseActivity).hideProgress()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The stored view was inflated for this attachment's context, so it is not kept for the
        // next attach.
        FragmentState.setSharedView(null)
        FragmentState.setSharedAdapter(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
