/*
 * Extensions for fading and toggling visibility, showing snackbars, reading and clearing text, and
 * loading Fresco images with a low-resolution preview.
 */
package app.util

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.google.android.material.snackbar.Snackbar

fun View.fadeIn(durationMillis: Long = 400) {
    // Only a GONE view fades in, so an INVISIBLE view stays as it is. Visibility turns VISIBLE as
    // soon as the animation starts.
    if (this.visibility != GONE) return
    val alpha = AlphaAnimation(0F, 1F)
    alpha.duration = durationMillis
    this.startAnimation(alpha)
    this.visibility = VISIBLE
}

fun View.fadeOut(durationMillis: Long = 400) {
    // Only a VISIBLE view fades out. It becomes GONE right after the animation starts, so it
    // leaves the layout at once.
    if (this.visibility != VISIBLE) return
    val alpha = AlphaAnimation(1F, 0F)
    alpha.duration = durationMillis
    this.startAnimation(alpha)
    this.visibility = GONE
}

fun View.showSnackBar(text: String, duration: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(this, text, duration).show()
}

fun EditText.isNotEmpty() = text.toString().isNotEmpty()

/**
 * Hiding uses GONE, not INVISIBLE, so the view gives up its space; this matches what the fade
 * helpers check for.
 */
fun View.updateVisibility(visible: Boolean) {
    visibility = if (visible) VISIBLE else GONE
}

/**
 * The low-resolution image shows first, and the full image replaces it when it arrives.
 */
fun SimpleDraweeView.loadImage(lowResUri: String, uri: String) {
    val lowResRequest = ImageRequest.fromUri(lowResUri)
    val highRequest = ImageRequest.fromUri(uri)
    val controller = Fresco.newDraweeControllerBuilder()
        .setLowResImageRequest(lowResRequest!!)
        .setImageRequest(highRequest)
        .setOldController(this.controller)
        .build()
    setController(controller)
}

fun TextView.clear() {
    text = ""
}

fun EditText.inputText(): String {
    return text.toString()
}
