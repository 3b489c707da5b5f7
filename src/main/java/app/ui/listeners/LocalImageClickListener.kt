/*
 * Starts the local image picker with request code 101, closes the image menu, and logs both the
 * generic event and the local-image event.
 */
package app.ui.listeners

import android.view.View
import app.util.logEvent
import app.util.selectImageIntent
import com.sollator.app.one.sentence.activity.InputActivity

class LocalImageClickListener(val activity: InputActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.selectImageIntent(101)
        activity.menuDialog.dismiss()
        activity.logEvent("get_image")
        activity.logEvent("local_image")
    }
}
