/*
 * A typed key-value store over one private SharedPreferences file named app_preference. The file
 * is opened from the application context on first use. get and put choose the typed accessor from
 * the runtime type of the default or value. Any type other than Int, String, Long, Float or
 * Boolean throws IllegalAccessException.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.sollator.app.one.sentence.app.MyApplication

object PreferenceUtil {

    /**
     * The file is opened on the first get or put, not when the object loads.
     */
    private val sharedPreferencesLazy = lazy {
        MyApplication.instance.applicationContext
            .getSharedPreferences("app_preference", Context.MODE_PRIVATE)
    }

    private fun getSharedPreferences(): SharedPreferences {
        return sharedPreferencesLazy.value
    }

    /**
     * The default's type must match how the key was stored; for example, get(key, 0) on a key
     * saved as a String throws ClassCastException.
     */
    operator fun get(key: String, default: Any): Any {
        with(getSharedPreferences()) {
            return when (default) {
                is Int -> getInt(key, default)
                is String -> getString(key, default)
                is Long -> getLong(key, default)
                is Float -> getFloat(key, default)
                is Boolean -> getBoolean(key, default)
                else -> throw IllegalAccessException()
            }
        }
    }

    fun put(key: String, value: Any) {
        with(getSharedPreferences().edit()) {
            when (value) {
                is Int -> putInt(key, value)
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                else -> throw IllegalAccessException()
            }.apply()
        }
    }
}
