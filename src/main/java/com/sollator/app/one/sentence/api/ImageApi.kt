/*
 * Retrofit endpoints for images; each call wraps its result in BaseResource, so callers can check
 * code and message before data.
 */
package com.sollator.app.one.sentence.api

import com.sollator.app.one.sentence.model.FreeImageModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ImageApi {

    @GET("free/image")
    fun fetchFreeImages(): Call<BaseResource<FreeImageModel>>

    @GET("free/image/like/{id}")
    fun likeImage(@Path("id") id: String): Call<BaseResource<String>>
}
