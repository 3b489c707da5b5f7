package app.repository

import com.sollator.app.one.sentence.database.CardDao
import com.sollator.app.one.sentence.model.CardModel

/**
 * CardModel 相关.<br>
 */
class CardModelRepository(private val dao: CardDao) {

    fun insertCard(model: CardModel) {
        dao.insertCard(model)
    }

    fun updateCard(model: CardModel) {
        dao.updateCard(model)
    }

    /**
     * Looks up one card by its dateTime string; null when that day has no card.
     */
    fun getCard(dateTime: String): CardModel? {
        return dao.queryCard(dateTime)
    }
}
