/*
 * Starts the activity's image observation, closes the image menu, and logs the generic event and
 * the random-image event.
 */
package app.ui.listeners

import android.view.View
import app.util.logEvent
import com.sollator.app.one.sentence.activity.InputActivity

class RandomImageClickListener(val activity: InputActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.observeImages()
        activity.menuDialog.dismiss()
        activity.logEvent("get_image")
        activity.logEvent("random_image")
    }
}
