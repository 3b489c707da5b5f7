package app.ui.listeners

import androidx.lifecycle.Observer
import com.sollator.app.one.sentence.activity.MainActivity
import com.sollator.app.one.sentence.model.DayModel

class MainDaysObserver<T>(private val activity: MainActivity) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        // The cast assumes the LiveData always emits a List of DayModel; anything else throws.
        @Suppress("UNCHECKED_CAST")
        replaceDays(data as List<DayModel>)
    }

    fun replaceDays(newList: List<DayModel>) {
        // Replaces the whole list and redraws everything.
        activity.dayList.clear()
        activity.dayList.addAll(newList)
        activity.cardAdapter.notifyDataSetChanged()
    }
}
