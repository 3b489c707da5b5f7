/*
 * Extensions that render a view group to a bitmap, run a bitmap through JPEG compression, and save
 * a bitmap to the device's picture gallery.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.view.ViewGroup
import java.io.ByteArrayOutputStream

fun ViewGroup.toBitmap(): Bitmap {
    // The bitmap is sized to this group's width and its first child's height, in ARGB_8888.
    val b = Bitmap.createBitmap(width, getChildAt(0).height, Bitmap.Config.ARGB_8888)
    val c = Canvas(b)
    // A white fill comes first, so areas the views leave transparent come out white.
    c.drawColor(Color.WHITE)
    draw(c)
    return b
}

/**
 * Compresses to JPEG in memory and decodes the bytes back, returning a new bitmap that carries the
 * compression loss.
 */
fun Bitmap.toJPEG(quality: Int = 90): Bitmap {
    val baos = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, quality, baos)
    val byteArray = baos.toByteArray()
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}

// Returns the saved picture's URI, or null when the media store could not insert it.
fun Bitmap.saveImageToPhone(context: Context): String? {
    return MediaStore.Images.Media.insertImage(
        context.contentResolver,
        this, "one_sentence", null
    )
}
