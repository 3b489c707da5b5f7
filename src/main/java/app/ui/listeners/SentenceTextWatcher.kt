/*
 * Updates the length indicator on every edit of the sentence. The progress bar tracks the length,
 * and within ten characters of the 140 limit a countdown appears. At or past the limit the
 * indicator turns to error style and the done button is disabled.
 */
package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.ProgressBar
import android.widget.TextView
import app.util.textLength
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.activity.InputActivity

class SentenceTextWatcher(val activity: InputActivity) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Only onTextChanged does any work; a null sequence changes nothing.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        sequence?.let {
            val max = 140
            // Length comes from textLength, not from the sequence length.
            val currentLength = it.toString().textLength()
            // 接近字数上限时显示剩余字数
            if (currentLength > max - 10) {
                // Example: at length 135, left is 5, so the warn style shows and done stays
                // enabled. At 140, left is 0, which gives the error style with done disabled. At
                // 145 the label reads -5.
                val left = max - currentLength
                val isError: Boolean = left <= 0
                activity.setDoneBtnStatus(!isError)
                val progressBar = activity.findViewById<ProgressBar>(R.id.edit_progressbar)
                progressBar.progressDrawable = activity.getDrawable(if (isError) R.drawable.ic_edit_progress_error else R.drawable.ic_edit_progress_warn)
                progressBar.setBackgroundResource(if (isError) R.drawable.ic_danger_mask else R.drawable.ic_danger_mask_transparent)
                val lengthText = activity.findViewById<TextView>(R.id.edit_length)
                lengthText.setTextColor(if (isError) activity.colorDanger else activity.colorWarn)
                lengthText.text = left.toString()
            } else {
                // At length 130 or less, any earlier warn or error styling is reset, the countdown
                // is blanked and done is re-enabled.
                val progressBar = activity.findViewById<ProgressBar>(R.id.edit_progressbar)
                progressBar.setBackgroundResource(R.drawable.ic_danger_mask_transparent)
                progressBar.progressDrawable = activity.getDrawable(R.drawable.ic_edit_progress_normal)
                val lengthText = activity.findViewById<TextView>(R.id.edit_length)
                lengthText.text = ""
                activity.setDoneBtnStatus(true)
            }
            // Both branches end here, so the bar always receives the length from textLength.
            activity.findViewById<ProgressBar>(R.id.edit_progressbar).progress = currentLength
        }
    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
