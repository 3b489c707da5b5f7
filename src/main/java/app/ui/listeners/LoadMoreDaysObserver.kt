/*
 * Handles the result of a pull-to-refresh request for more days. A non-empty result is inserted at
 * the top of the main list; an empty one shows a no-more-data snackbar.
 */
package app.ui.listeners

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.showSnackBar
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.model.DayModel

class LoadMoreDaysObserver(private val refreshListener: RefreshListener) : Observer<List<DayModel>> {

    override fun onChanged(data: List<DayModel>) {
        prependDays(data)
    }

    fun prependDays(newList: List<DayModel>) {
        if (newList.isNotEmpty()) {
            // Index 0 prepends the fetched days above the existing ones, keeping them in the order
            // received.
            refreshListener.activity.dayList.addAll(0, newList)
            refreshListener.activity.cardAdapter.notifyDataSetChanged()
        } else {
            val snackbarString = refreshListener.activity.resources.getString(R.string.toast_no_more_data)
            refreshListener.activity.findViewById<CoordinatorLayout>(R.id.root_view).showSnackBar(snackbarString)
        }
        // This runs after either branch, so the refresh spinner stops both when data arrives and
        // when it is empty.
        refreshListener.activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    }
}
