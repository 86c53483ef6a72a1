/*
 * Gives each bottom-navigation tab its own NavHostFragment, tagged bottomNavigation#<index> in one
 * container, so each tab keeps its own back stack. Only the shown host stays attached. Leaving the
 * first tab attaches the new host and detaches the first in a back-stack entry named after the
 * first tab, so Back returns there. The LiveData carries the shown NavController. Menu item ids
 * must equal the graph ids.
 */
package com.braviria.techiapplib.util

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/** Google's NavigationExtensions: one back stack (NavHostFragment) per bottom tab. */
object NavigationSetup {
    fun setupWithNavController(
        bottomNav: BottomNavigationView, navGraphIds: List<Int>, fragmentManager: FragmentManager,
        containerId: Int, intent: Intent
    ): LiveData<NavController> {
        val graphIdToTag = SparseArray<String>()
        val selectedNavController = MutableLiveData<NavController>()
        var firstGraphId = 0
        navGraphIds.forEachIndexed { index, navGraphId ->
            val tag = "bottomNavigation#$index"
            val host = obtainNavHostFragment(fragmentManager, tag, navGraphId, containerId)
            val graphId = host.navController.graph.id
            if (index == 0) firstGraphId = graphId
            graphIdToTag.put(graphId, tag)
            val transaction = fragmentManager.beginTransaction()
            if (bottomNav.selectedItemId == graphId) {
                selectedNavController.value = host.navController
                transaction.attach(host)
                if (index == 0) transaction.setPrimaryNavigationFragment(host)
            } else {
                transaction.detach(host)
            }
            // commitNow applies each attach or detach before the listeners below are set.
            transaction.commitNow()
        }
        var selectedTag = graphIdToTag[bottomNav.selectedItemId]
        val firstTag = graphIdToTag[firstGraphId]
        var isOnFirst = selectedTag == firstTag
        bottomNav.setOnNavigationItemSelectedListener { item ->
            val newTag = graphIdToTag[item.itemId]
            // After state is saved a commit would throw, and returning false keeps the old item
            // selected; reselecting the tab already shown is ignored too.
            if (fragmentManager.isStateSaved || selectedTag == newTag) return@setOnNavigationItemSelectedListener false
            // Undoes the previous switch first, so at most one switch entry exists; going from tab
            // 2 to tab 3 leaves only the first-to-3 entry.
            fragmentManager.popBackStack(firstTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val selected = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
            // Choosing the first tab needs no transaction, because the pop just above has already
            // brought its host back.
            if (firstTag != newTag) {
                fragmentManager.beginTransaction().attach(selected).setPrimaryNavigationFragment(selected)
                    .detach(fragmentManager.findFragmentByTag(firstTag)!!)
                    .addToBackStack(firstTag).setReorderingAllowed(true).commit()
            }
            selectedTag = newTag
            isOnFirst = selectedTag == firstTag
            selectedNavController.value = selected.navController
            true
        }
        bottomNav.setOnNavigationItemReselectedListener { item ->
            val controller = (fragmentManager.findFragmentByTag(graphIdToTag[item.itemId]) as NavHostFragment).navController
            controller.popBackStack(controller.graph.startDestination, false)
        }
        // The selection listener is already set, so a deep link handled by another tab's graph
        // switches to that tab through it.
        navGraphIds.forEachIndexed { index, navGraphId ->
            val controller = obtainNavHostFragment(fragmentManager, "bottomNavigation#$index", navGraphId, containerId).navController
            if (controller.handleDeepLink(intent) && bottomNav.selectedItemId != controller.graph.id) {
                bottomNav.selectedItemId = controller.graph.id
            }
        }
        fragmentManager.addOnBackStackChangedListener {
            // Back has popped the switch entry, so no entry with the first tab's name is left; the
            // menu is moved back to the first tab to match.
            if (!isOnFirst && (0 until fragmentManager.backStackEntryCount).none { fragmentManager.getBackStackEntryAt(it).name == firstTag }) {
                bottomNav.selectedItemId = firstGraphId
            }
            selectedNavController.value?.let { if (it.currentDestination == null) it.navigate(it.graph.id) }
        }
        return selectedNavController
    }

    private fun obtainNavHostFragment(fm: FragmentManager, tag: String, navGraphId: Int, containerId: Int): NavHostFragment {
        (fm.findFragmentByTag(tag) as NavHostFragment?)?.let { return it }
        val host = NavHostFragment.create(navGraphId)
        fm.beginTransaction().add(containerId, host, tag).commitNow()
        return host
    }
}
