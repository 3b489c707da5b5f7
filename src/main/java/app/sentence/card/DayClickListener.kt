/*
 * Handles a click on a day that is not in the future by first reporting the cell position through
 * the holder's item click listener, then starting InputActivity with that day as the "data" extra.
 */
package app.sentence.card

import android.content.Context
import android.content.Intent
import android.view.View
import com.sollator.app.one.sentence.activity.InputActivity
import com.sollator.app.one.sentence.model.DayModel
import app.one.sentence.viewmodel.SentenceViewModel

class DayClickListener(
    private val day: DayModel,
    private val holder: CardAdapter.CardViewHolder,
    private val context: Context,
    private val viewModel: SentenceViewModel,
    private val position: Int,
    private val futureClickListener: (() -> Unit)?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This call stores the position in the adapter, so loadClickedCard can refresh this day
        // later.
        holder.itemClickListener?.invoke(position)
        val intent = Intent(context, InputActivity::class.java)
        intent.putExtra("data", day)
        context.startActivity(intent)
    }
}
