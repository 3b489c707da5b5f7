/*
 * Handles a click on a future day by calling the optional listener passed from the adapter; when
 * that listener is null, the click does nothing.
 */
package app.sentence.card

import android.content.Context
import android.view.View
import app.one.sentence.viewmodel.SentenceViewModel

class FutureClickListener(
    private val holder: CardAdapter.CardViewHolder,
    private val context: Context,
    private val viewModel: SentenceViewModel,
    private val position: Int,
    private val listener: (() -> Unit)?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.invoke()
    }
}
