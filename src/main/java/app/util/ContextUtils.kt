/*
 * Helpers that open the system image chooser, log an analytics event, read the first preferred
 * locale, and ask the media scanner to index a file.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentActivity
import com.umeng.analytics.MobclickAgent
import java.util.Locale

/**
 * The chosen image comes back in onActivityResult under the given requestCode, as a document URI
 * from ACTION_OPEN_DOCUMENT.
 */
fun FragmentActivity.selectImageIntent(requestCode: Int) {
    val chooseFileIntent = Intent()
    chooseFileIntent.type = "image/*"
    chooseFileIntent.action = Intent.ACTION_OPEN_DOCUMENT
    startActivityForResult(
        Intent.createChooser(chooseFileIntent, "Select Picture"),
        requestCode
    )
}

fun Context.logEvent(event: String) {
    MobclickAgent.onEvent(this, event)
}

fun Context.currentLocale(): Locale {
    val configuration = resources.configuration
    // Index 0 is the user's most preferred locale in the current configuration.
    return ConfigurationCompat.getLocales(configuration).get(0)
}

fun Context.scanMediaFile(path: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
    intent.data = Uri.parse(path)
    sendBroadcast(intent)
}
