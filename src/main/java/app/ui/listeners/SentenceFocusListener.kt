/*
 * Gaining focus puts the input screen into edit mode and scrolls the content to the bottom. Losing
 * focus leaves edit mode only when the field is empty.
 */
package app.ui.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.NestedScrollView
import app.util.isNotEmpty
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.activity.InputActivity

class SentenceFocusListener(val editText: AppCompatEditText, val activity: InputActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            activity.setEditLoading(true)
            activity.findViewById<NestedScrollView>(R.id.content_view).fullScroll(View.FOCUS_DOWN)
        } else {
            // When editText.isNotEmpty() is true, edit mode stays on after focus leaves.
            if (!editText.isNotEmpty()) {
                activity.setEditLoading(false)
            }
        }
    }
}
