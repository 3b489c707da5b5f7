/*
 * Room access to the card table; lookups match on the dateTime text rather than the id.
 */
package com.sollator.app.one.sentence.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.sollator.app.one.sentence.model.CardModel

@Dao
interface CardDao {

    /**
     * Returns null when no row has that dateTime, so callers must handle a day without a card.
     */
    @Query("SELECT * FROM card WHERE dateTime = :dateTime")
    fun queryCard(dateTime: String): CardModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCard(card: CardModel)

    /**
     * Room matches the row to update by its primary key id.
     */
    @Update
    fun updateCard(card: CardModel)
}
