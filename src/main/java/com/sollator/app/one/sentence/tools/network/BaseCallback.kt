/*
 * Adapts Retrofit callbacks to a response envelope where code 0 means success. onSuccess receives
 * the envelope's data, and every other outcome goes to the three-argument onFailure.
 */
package com.sollator.app.one.sentence.tools.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseCallback<T, K : ResourceImpl<out T>> : Callback<K> {
    companion object {
        const val SUCCESS_CODE = 0
    }

    // 请求成功
    override fun onResponse(call: Call<K>, response: Response<K>) {
        val result = response.body()
        result?.let {
            if (it.getCode() == SUCCESS_CODE) {
                onSuccess(it.getData())
            } else {
                // A server-side failure passes on the envelope's message, data and code; a null
                // message becomes the string "null".
                onFailure(it.getMessage().toString(), it.getData(), it.getCode())
            }
        } ?: run {
            // body() is null for non-2xx responses or an empty body. Those cases, like transport
            // errors below, report code 500 with null data.
            onFailure("result is null", null, 500)
        }
    }

    // 请求失败
    override fun onFailure(call: Call<K>, t: Throwable) {
        onFailure(t.toString(), null, 500)
    }

    // 成功
    abstract fun onSuccess(data: T?)

    // 失败
    abstract fun onFailure(msg: String, data: T?, code: Int?)
}
