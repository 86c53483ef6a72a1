/*
 * Process-wide holder for the quiz tab's view, adapter and sets, so the tab can reuse them after a
 * switch instead of building them again. Each value is independent and stays null until it is set.
 * A value is kept until it is replaced or the process ends, and passing null to a setter clears
 * it.
 */
package com.braviria.techiapplib.home.fragments

import android.view.View
import com.braviria.techiapplib.models.testModel.SetsDataTest
import com.braviria.techiapplib.quiz.adapter.CatAdapter2

// Keeps the quiz tab's view, adapter and sets while the tab is switched (like CourseListState)
object FragmentState {

    private var sharedView: View? = null
    private var sharedAdapter: CatAdapter2? = null
    private var sharedSets: ArrayList<SetsDataTest>? = null

    fun getSharedView(): View? = sharedView

    fun setSharedView(view: View?) {
        sharedView = view
    }

    fun getSharedAdapter(): CatAdapter2? = sharedAdapter

    fun setSharedAdapter(adapter: CatAdapter2?) {
        sharedAdapter = adapter
    }

    fun getSharedSets(): ArrayList<SetsDataTest>? = sharedSets

    fun setSharedSets(sets: ArrayList<SetsDataTest>?) {
        sharedSets = sets
    }
}
