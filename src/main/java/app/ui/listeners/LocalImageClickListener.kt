package app.ui.listeners

import android.view.View
import app.ui.one.sentence.shared.tools.utils.TimeZoneUtil
import com.sollator.app.one.sentence.activity.InputActivity

class LocalImageClickListener(val activity: InputActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Request code 101 is what the activity's result handling must match.
        TimeZoneUtil.pickImageForResult(activity, 101)
        activity.menuDialog2.dismiss()
        TimeZoneUtil.logEvent(activity, "get_image")
        TimeZoneUtil.logEvent(activity, "local_image")
    }
}
