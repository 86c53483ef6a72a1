/*
 * Inflates the course layout once and hands the same cached view back on later onCreateView calls,
 * dropping it when the fragment detaches.
 */
package com.braviria.techiapplib.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.braviria.techiapplib.LayoutIds

class MyCourseFragment : Fragment() {
    private var rootView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (null == rootView) {
            // Passing false leaves attaching the view to container to the fragment system.
            rootView = inflater.inflate(LayoutIds.fragment_my_course, container, false)
        }
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the cache makes the next attach inflate a fresh view.
        rootView = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
