/*
 * Each emitted list replaces the main screen's day list wholesale, and the adapter is then
 * refreshed.
 */
package app.ui.listeners

import androidx.lifecycle.Observer
import com.sollator.app.one.sentence.activity.MainActivity
import com.sollator.app.one.sentence.model.DayModel

class MainDaysObserver(private val activity: MainActivity) : Observer<List<DayModel>> {

    override fun onChanged(data: List<DayModel>) {
        replaceDays(data)
    }

    fun replaceDays(newList: List<DayModel>) {
        // Clearing first means an empty emission leaves an empty list instead of keeping the old
        // days.
        activity.dayList.clear()
        activity.dayList.addAll(newList)
        activity.cardAdapter.notifyDataSetChanged()
    }
}
