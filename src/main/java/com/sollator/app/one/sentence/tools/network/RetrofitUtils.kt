package com.sollator.app.one.sentence.tools.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtils {

    /**
     * Built once when the object is first used, so every caller shares this base URL and client.
     * The system property api.url, when set, replaces the default base URL.
     */
    private var mRetrofit: Retrofit = getBuilder(System.getProperty("api.url", "https://api.sentence.example/")).build()

    fun getBuilder(url: String): Retrofit.Builder {
        val builder = Retrofit.Builder()
        // Retrofit requires a base URL ending in a slash for relative endpoint paths to resolve.
        builder.baseUrl(url)
        builder.client(createClient())
        builder.addConverterFactory(GsonConverterFactory.create())
        return builder
    }

    // 创建日志拦截器
    fun createLogInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // BODY logs full headers and bodies of every request and response.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    // 获取Retrofit
    fun getRetrofit(): Retrofit {
        return mRetrofit
    }

    // 创建客户端
    fun createClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(this.createLogInterceptor())
        return builder.build()
    }
}
