/*
 * Stores itself in a static instance and starts Fresco and the Umeng analytics SDK once per
 * process, before any activity is created.
 */
package com.sollator.app.one.sentence.app

import android.app.Application
import app.image.FrescoConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class MyApplication : Application() {

    companion object {
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        Fresco.initialize(this, FrescoConfig.createConfig(this))
        UMConfigure.init(this, 1, "")
        UMConfigure.setEncryptEnabled(true)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }
}
