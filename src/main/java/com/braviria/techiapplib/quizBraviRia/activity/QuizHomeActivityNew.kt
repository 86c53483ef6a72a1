/*
 * Fetches this app's quiz sets from the server and shows them as a vertical list; tapping a row
 * opens CatActivity for that set. onCreate creates the empty sets list, wires the back button,
 * then starts the asynchronous request. On success, the Retrofit callback refills that shared list
 * and only then builds the recycler, so setupRecycler relies on sets already holding the response
 * data. A progress indicator is shown before the request and hidden on both callback outcomes.
 */
package com.braviria.techiapplib.quizBraviRia.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizHomeActivityNew : BaseActivity() {

    /**
     * Shared by the callback and setupRecycler; it is created in onCreate and cleared and refilled
     * on each successful response.
     */
    private var sets: ArrayList<SetsDataTest>? = null
    private var catAdapter: CatAdapter2? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_quiz_home)

        sets = ArrayList<SetsDataTest>()

        setupBackButton()
        loadTestSets()
    }

    private fun loadTestSets() {
        showProgress()
        val retrofit = ServerClient.getClient()
        val apiService = retrofit.create(ApiService::class.java)
        // The request is keyed by this app's package name.
        val call = apiService.getQuizSets(packageName)

        call.enqueue(object : Callback<TestSetsModel> {
            override fun onResponse(call: Call<TestSetsModel>, response: Response<TestSetsModel>) {
                // A response counts as successful only when a body is present and its success flag
                // is true; with no body, the else branch shows "Error : null".
                val isSuccessful = response.body()?.success == true
                if (isSuccessful) {
                    // Clearing first keeps a repeated load from duplicating entries.
                    sets?.clear()
                    sets?.addAll(response.body()!!.data)
                    setupRecycler()
                } else {
                    showMessage("Error : " + response.body()?.msg)
                }
                hideProgress()
            }

            override fun onFailure(call: Call<TestSetsModel>, t: Throwable) {
                // Failures are only logged; no message reaches the user and the list keeps its
                // previous contents.
                Log.e("Error ", t.message)
                hideProgress()
            }
        })
    }

    private fun setupBackButton() {
        val btnBack = findViewById<ImageView>(ViewIds.image_back)
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun setupRecycler() {
        // An empty result leaves the list without an adapter, so no rows appear.
        if (sets == null || sets!!.isEmpty()) {
            return
        }
        val layoutManager = LinearLayoutManager(applicationContext)
        val catList: RecyclerView = findViewById(ViewIds.cat_list)
        catList.layoutManager = layoutManager
        catAdapter = CatAdapter2(sets, object : CatAdapter2.OnSetClickListener {
            override fun onSetClick(set: SetsDataTest) {
                val intent = Intent(applicationContext, CatActivity::class.java)
                // The id is concatenated into a String extra under the key SetID, so the receiving
                // activity has to read it as a string.
                intent.putExtra("SetID", "" + set.id)
                startActivity(intent)
            }
        })
        findViewById<RecyclerView>(ViewIds.cat_list).adapter = catAdapter
        hideProgress()
    }


}
