/*
 * Displays one cell per DayModel, showing the day number (or the month name on the first of a
 * month) and, once loaded, that day's card image and the start of its sentence. Cards for days
 * that are not in the future are fetched once in a background coroutine, cached in DayModel.card
 * and painted only if the holder is still bound to that day. Clicking a non-future day records its
 * position in the adapter and opens the input screen. Clicking a future day only calls the future
 * listener. After the input screen, the caller should call loadClickedCard to refetch the recorded
 * day and redraw that cell.
 */
package app.sentence.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.one.sentence.viewmodel.SentenceViewModel
import app.util.getFirstWordEn
import app.util.isEnglish
import app.util.isHttpUrl
import app.util.loadImage
import app.util.updateVisibility
import com.facebook.drawee.view.SimpleDraweeView
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.model.CardModel
import com.sollator.app.one.sentence.model.DayModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Positions index straight into cards; the list is never replaced, but each DayModel's card and
 * hasInit fields are written in place.
 */
class CardAdapter(
    private val context: Context,
    private val viewModel: SentenceViewModel,
    private val cards: List<DayModel>
) : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

    /**
     * Handed to holders at bind time, so cells bound before setFutureClickListener keep the old
     * value until they are rebound.
     */
    private var futureClickListener: (() -> Unit)? = null
    /**
     * NO_POSITION means no card was clicked since the last loadClickedCard call.
     */
    private var clickPosition = RecyclerView.NO_POSITION

    override fun getItemCount(): Int {
        return cards.size
    }

    fun setFutureClickListener(listener: () -> Unit) {
        futureClickListener = listener
    }

    /**
     * The position is copied to a local before the reset at the end, so the coroutine still knows
     * which day to refresh. For example, after day 5 is clicked, this fetches cards[5]'s card and
     * redraws cell 5; a null result leaves the old card in place.
     */
    fun loadClickedCard() {
        val clickedPos = clickPosition
        if (clickedPos != RecyclerView.NO_POSITION) {
            val clickedDay = cards[clickedPos]
            GlobalScope.launch {
                val clickedCard = viewModel.getCard(clickedDay.dateTime)
                if (null != clickedCard) {
                    // The DayModel write and notifyItemChanged run on the main thread, alongside
                    // binding.
                    withContext(Dispatchers.Main) {
                        clickPosition = RecyclerView.NO_POSITION
                        cards[clickedPos].card = clickedCard
                        notifyItemChanged(clickedPos)
                    }
                }
            }
        }
        // Runs at once, not after the lookup, so the click is used up even when no card comes back
        // and a second call does nothing.
        clickPosition = RecyclerView.NO_POSITION
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.item_card, parent, false)
        return CardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(context, viewModel, position, cards[position], futureClickListener)
        // Captures the position of this bind; DayClickListener reports it through the holder when
        // the cell is clicked.
        holder.setItemClickListener { clickPosition = it }
    }


    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val dayText: TextView = view.findViewById(R.id.day)
        val wordText: TextView = view.findViewById(R.id.word)
        val cardImage: SimpleDraweeView = view.findViewById(R.id.image)
        val todayIcon: ImageView = view.findViewById(R.id.is_today)
        /**
         * Only this class can change it; DayClickListener reads it to report the clicked position.
         */
        var itemClickListener: ((Int) -> Unit)? = null
            private set

        fun setItemClickListener(listener: (Int) -> Unit) {
            this.itemClickListener = listener
        }

        fun bind(
            context: Context,
            viewModel: SentenceViewModel,
            position: Int,
            day: DayModel,
            futureClickListener: (() -> Unit)?
        ) {
            // For example, day 1 shows the month string from getMonthStr, while day 14 shows "14".
            dayText.text = if (day.getDay() == 1) {
                day.getMonthStr(context)
            } else {
                day.getDay().toString()
            }
            // The tag marks which day the holder currently shows; the background load checks it
            // before painting.
            itemView.tag = day
            showCard(day.card)
            // A day that already has a card needs no lookup, so it is marked as loaded here.
            if (null != day.card) {
                day.hasInit = true
            } else {
                // A day with no card shows the today icon and the empty_desc prompt at 22sp only
                // if it is today; other days show blank text at 38sp.
                todayIcon.updateVisibility(day.isToday)
                wordText.text = if (day.isToday) {
                    context.resources.getString(R.string.empty_desc)
                } else {
                    ""
                }
                wordText.textSize = if (day.isToday) {
                    22.0f
                } else {
                    38.0f
                }
            }

            // Load the card only once for days that are not in the future
            if (!day.hasInit && !day.isFuture) {
                // The result is written to day.card, so later binds reuse it; it is shown only if
                // this holder still holds the day, as it may be rebound before the lookup returns.
                GlobalScope.launch {
                    val card = viewModel.getCard(day.dateTime)
                    if (null != card) {
                        withContext(Dispatchers.Main) {
                            day.card = card
                            if (itemView.tag === day) showCard(card)
                        }
                    }
                }
                // Set before the lookup returns, so rebinding while it is pending starts no second
                // lookup; a null result is not retried by later binds.
                day.hasInit = true
            }

            // Future days get no DayClickListener, so they never record a click position or open
            // the input screen.
            if (!day.isFuture) {
                itemView.setOnClickListener(
                    DayClickListener(
                        day,
                        this,
                        context,
                        viewModel,
                        position,
                        futureClickListener
                    )
                )
            } else {
                itemView.setOnClickListener(
                    FutureClickListener(this, context, viewModel, position, futureClickListener)
                )
            }
        }

        fun showCard(card: CardModel?) {
            if (null != card) {
                // Resets the 22sp size the today prompt may have left on a reused holder.
                wordText.textSize = 38.0f
                todayIcon.updateVisibility(false)
                cardImage.updateVisibility(true)
                if (card.path.isHttpUrl()) {
                    // Remote paths get two URLs built with different format suffixes; anything
                    // else goes straight to setImageURI.
                    cardImage.loadImage("${card.path}!format.64", "${card.path}!format.256")
                } else {
                    cardImage.setImageURI(card.path)
                }

                if (card.sentence.isNotEmpty()) {
                    wordText.updateVisibility(true)
                    val headText = if (card.sentence.isNotEmpty()) {
                        card.sentence[0].toString()
                    } else {
                        ""
                    }
                    // A sentence whose head is an English letter shows its first English word;
                    // any other shows only its first character.
                    if (headText.isEnglish()) {
                        wordText.text = card.sentence.getFirstWordEn()
                    } else {
                        wordText.text = if (card.sentence.isNotEmpty()) {
                            card.sentence[0].toString()
                        } else {
                            ""
                        }
                    }
                } else {
                    // An empty sentence hides the text view; a later card with a sentence, or an
                    // empty day, makes it visible again.
                    wordText.updateVisibility(false)
                }
            } else {
                // Shows the text view again in case an earlier card with an empty sentence hid it
                // on this reused holder.
                cardImage.updateVisibility(false)
                wordText.updateVisibility(true)
            }
        }

    }
}
