/*
 * On a swipe refresh, asks the view model for more days, and LoadMoreDaysObserver prepends them
 * and stops the spinner.
 */
package app.ui.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sollator.app.one.sentence.activity.MainActivity

/**
 * 刷新界面
 */
class RefreshListener(val activity: MainActivity) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.viewModel.getMoreDays(activity).observe(activity, LoadMoreDaysObserver(this))
    }
}
