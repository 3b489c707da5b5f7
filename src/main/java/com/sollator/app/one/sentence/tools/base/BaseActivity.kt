/*
 * Base activity with a theme-aware color lookup and two storage-permission helpers.
 * requestStoragePermissions checks five permissions but asks only for the two storage ones.
 * hasStoragePermissions checks only the two storage permissions; if either is missing, it asks for
 * all five and returns false. Both helpers use request code 0.
 */
package com.sollator.app.one.sentence.tools.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Silences the lint warning for an activity that is not in the manifest; this open class is meant
 * to be extended.
 */
@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    /**
     * ContextCompat resolves the color against this activity's theme on API levels that support
     * themed colors.
     */
    fun getResourceColor(colorId: Int): Int {
        return ContextCompat.getColor(this, colorId)
    }

    // 请求存储权限
    fun requestStoragePermissions() {
        // The checks short-circuit: the first permission not granted stops evaluation and triggers
        // the request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is also used by hasStoragePermissions, so a result handler cannot
            // tell the two requests apart by code.
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    0)
        }
    }

    // 检查存储权限
    fun hasStoragePermissions(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.INTERNET
                    ), 0)
            // Returns false as soon as the request is made; the user's answer arrives later
            // through the activity's permission-result callback.
            return false
        }
        // Reached only when both storage permissions are already granted; network permissions are
        // not checked here.
        return true
    }
}
