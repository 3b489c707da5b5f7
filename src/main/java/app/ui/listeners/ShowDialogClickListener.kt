/*
 * Opens the activity's image menu dialog, which the local and random image click listeners dismiss
 * after use.
 */
package app.ui.listeners

import android.view.View
import com.sollator.app.one.sentence.activity.InputActivity

class ShowDialogClickListener(val activity: InputActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.menuDialog.show()
    }
}
