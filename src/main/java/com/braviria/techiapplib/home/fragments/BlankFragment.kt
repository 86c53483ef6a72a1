/*
 * Shows the no-data layout as a fragment, inflating it once and returning that same view each time
 * the fragment's view is rebuilt.
 */
package com.braviria.techiapplib.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import com.braviria.techiapplib.LayoutIds

class BlankFragment : Fragment() {
    private var rootView: View? = null
    @Nullable
     override fun onCreateView(
        inflater: LayoutInflater,
        @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        // Inflates only on the first call, without attaching to the container, so the fragment
        // machinery adds it.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.layout_no_data, container, false)

        }
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing here rather than in onDestroyView keeps the cached view until detach, so the
        // next attach inflates a fresh one.
        rootView = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
