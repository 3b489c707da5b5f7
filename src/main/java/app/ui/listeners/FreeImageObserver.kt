/*
 * Applies a fetched free-image result to the input screen. A non-null model becomes the current
 * image and its large URL is loaded; null is treated as a network failure.
 */
package app.ui.listeners

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import app.util.showSnackBar
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.activity.InputActivity
import com.sollator.app.one.sentence.model.FreeImageModel

class FreeImageObserver(val activity: InputActivity) : Observer<FreeImageModel?> {

    override fun onChanged(data: FreeImageModel?) {
        data?.let {
            activity.currentImage = it
            activity.loadImage(it.largeImageUrl)
        } ?: run {
            // No image load starts on this path, so loading is cleared here and a network-error
            // snackbar is shown on the root view.
            activity.setLoading(false)
            activity.findViewById<CoordinatorLayout>(R.id.root).showSnackBar(activity.resources.getString(R.string.toast_network_error))
        }
    }
}
