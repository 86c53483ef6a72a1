/*
 * Checked on every scroll step, so loadMoreItems runs again unless isLoading or isLastPage turns
 * true first.
 */
package com.braviria.techiapplib.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Calls loadMoreItems() when the list is scrolled to its last item. */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val first = layoutManager.findFirstVisibleItemPosition()
        // For example, first visible 10 plus 5 rows shown reaches 15 items, so it loads; an empty
        // list gives -1 and is skipped.
        if (!isLoading() && !isLastPage() && first >= 0 && layoutManager.childCount + first >= layoutManager.itemCount) {
            loadMoreItems()
        }
    }

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    abstract fun loadMoreItems()
}
