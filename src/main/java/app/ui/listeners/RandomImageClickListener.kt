package app.ui.listeners

import android.view.View
import app.ui.one.sentence.shared.tools.utils.TimeZoneUtil
import com.sollator.app.one.sentence.activity.InputActivity

class RandomImageClickListener(val activity: InputActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Starts the image load before closing the menu; the result arrives through the observer.
        activity.observeImages()
        activity.menuDialog2.dismiss()
        TimeZoneUtil.logEvent(activity, "get_image")
        TimeZoneUtil.logEvent(activity, "random_image")
    }
}
