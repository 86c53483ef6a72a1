/*
 * Keeps one process-wide course list, course adapter, grid layout manager and view in a singleton,
 * so they persist beyond any one screen; callers store each with its setter and read it back with
 * the matching getter.
 */
package com.braviria.techiapplib.home.fragments

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.braviria.techiapplib.models.testModel.DataItemCourse
import com.braviria.techiapplib.recycler.adapter.CourseAdapter
import com.braviria.techiapplib.util.SessionManager

object CourseListState {

    /**
     * Starts null, and the getter returns this same list object, so edits made through one caller
     * are seen by every other.
     */
    private var courseList:ArrayList<DataItemCourse>? = null

    private var adapter: CourseAdapter? = null
    private lateinit var gridLayoutManager: GridLayoutManager

    private var view: View? = null

    fun getCourseList(): ArrayList<DataItemCourse>?{
        return courseList
    }

    fun getAdapter(): CourseAdapter?{
        return adapter
    }

    /**
     * Throws UninitializedPropertyAccessException if called before setGridLayoutManager has run.
     */
    fun getGridLayoutManager(): GridLayoutManager{
        return gridLayoutManager
    }

    fun getView(): View?{
        return view
    }

    fun setCourseList(courseList: ArrayList<DataItemCourse>?){
        this.courseList = courseList
    }

    fun setAdapter(adapter: CourseAdapter?){
        this.adapter = adapter
    }

    fun setGridLayoutManager(gridLayoutManager: GridLayoutManager){
        this.gridLayoutManager = gridLayoutManager
    }

    fun setView(view: View?){
        this.view = view
    }

    // Has no effect
    fun initSession(sessionManager: SessionManager){
    }

}
