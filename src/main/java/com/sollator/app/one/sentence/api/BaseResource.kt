/*
 * Holds the response envelope that Gson fills from the JSON keys code, message and data, exposed
 * read-only through ResourceImpl.
 */
package com.sollator.app.one.sentence.api

import com.google.gson.annotations.SerializedName
import com.sollator.app.one.sentence.tools.network.ResourceImpl

class BaseResource<T> : ResourceImpl<T> {
    @SerializedName("code")
    private var mCode = 0

    @SerializedName("message")
    private var mMsg: String? = null

    /**
     * Stays null when the key is absent; T comes from the call's declared type.
     */
    @SerializedName("data")
    private var mData: T? = null

    override fun getCode(): Int {
        return mCode
    }

    override fun getMessage(): String? {
        return mMsg
    }

    override fun getData(): T? {
        return mData
    }
}
