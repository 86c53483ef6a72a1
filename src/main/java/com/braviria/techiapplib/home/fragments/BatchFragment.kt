/*
 * Shows a screen of three cards. The second always navigates to a blank destination. The third
 * either opens a Telegram channel or navigates the same way, depending on the host app's package
 * name. The inflated view is cached in rootView, so later onCreateView calls return the same view
 * until the fragment detaches.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.LayoutIds
import com.braviria.techiapplib.ViewIds
import com.braviria.techiapplib.util.AppConfig

class BatchFragment : Fragment() {

    private var rootView: View? = null

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater,
        @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        // A second onCreateView on the same instance returns the cached view rather than inflating
        // layout_batch again.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.layout_batch, container, false)
        }
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        rootView = null
    }

    override fun onViewCreated(@NonNull view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() returns the view given by onCreateView, so these lookups search the cached
        // layout.
        val cardView1 = requireView().findViewById<CardView>(ViewIds.card_view1)
        val cardView2 = requireView().findViewById<CardView>(ViewIds.card_view2)
        val cardView3 = requireView().findViewById<CardView>(ViewIds.card_view3)
        cardView1.setOnClickListener {
        }
        cardView2.setOnClickListener {
            navigateToBlank()
        }
        cardView3.setOnClickListener {
            // The channel opens only for one specific application id; every other host app gets
            // the navigation instead.
            if (activity?.packageName.equals(
                    "com.braviria.carrierManthan"
                )
            )
                openTelegram("exampletutorchannel")
            else
                navigateToBlank()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun navigateToBlank() {
        // The action id must exist in the graph of this fragment's NavHost, or navigate throws.
        val navController = NavHostFragment.findNavController(this)
        navController.navigate(ViewIds.action_batchFragment_to_blankFragment2)

    }

    private fun openTelegram(id: String) {
        try {
            // Telegram opens only when its package is installed; otherwise, or if the check or
            // startActivity throws, the user sees the same install prompt.
            if (context?.let {
                    AppConfig.DeviceHelper.isAppInstalled(
                        it,
                        "org.telegram.messenger"
                    )
                }!!) {
                val uri = Uri.parse("https://telegram.me/$id")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Pinning the package makes the Telegram app itself handle the link instead of a
                // browser or chooser.
                intent.setPackage("org.telegram.messenger")
                startActivity(intent)
            } else {
                (activity as BaseActivity).showMessage("Install Telegram From PlayStore")
            }
        } catch (e: Exception) {

            (activity as BaseActivity).showMessage("Install Telegram From PlayStore")
        }
    }
}
