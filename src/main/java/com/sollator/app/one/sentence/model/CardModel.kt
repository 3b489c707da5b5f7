/*
 * Room entity for one card row; it is Serializable so it can be put into an Intent or Bundle,
 * while date is ignored by Room and never stored.
 */
package com.sollator.app.one.sentence.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Date

@Entity(tableName = "card")
class CardModel : Serializable {
    /**
     * Left null before insert so that Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null

    @ColumnInfo(name = "image")
    var image: String = "-1"

    @ColumnInfo(name = "sentence")
    var sentence: String = ""

    /**
     * CardDao.queryCard compares this as plain text, so it must use exactly the form
     * DayModel.dateTime produces.
     */
    @ColumnInfo(name = "dateTime")
    var dateTime: String = ""

    @ColumnInfo(name = "gravity")
    var gravity: Int = 0

    @ColumnInfo(name = "path")
    var path: String = ""

    @ColumnInfo(name = "cover")
    var cover: String = ""

    @Ignore
    var date: Date? = null

    override fun toString(): String {
        return "DB:$id $image $sentence $dateTime"
    }
}
