package com.sollator.app.one.sentence.app

import android.app.Application
import com.onesentence.app.one.sentence.tools.config.AppConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import d.a.f.a.a.c_2

class MyApplication : Application() {

    companion object {
        /**
         * Throws UninitializedPropertyAccessException if read before onCreate has run.
         */
        lateinit var instance: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so the SDK setup below can already rely on it.
        instance = this

        c_2.a(this, AppConfig.create(this))
        UMConfigure.init(this, 1, "")
        // Set after init, on the already initialised SDK.
        UMConfigure.setEncryptEnabled(true)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }
}
