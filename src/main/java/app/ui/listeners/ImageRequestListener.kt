/*
 * Ties the image loader's request lifecycle to the input screen. Submitting a request shows the
 * progress bar, and a final image clears loading and enables the done button.
 */
package app.ui.listeners

import android.graphics.drawable.Animatable
import android.widget.ProgressBar
import app.util.updateVisibility
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.activity.InputActivity

class ImageRequestListener(val activity: InputActivity) : BaseControllerListener<ImageInfo?>() {

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        super.onFinalImageSet(id, imageInfo, animatable)
        // onFailure is not overridden, so only a successfully set final image reaches these two
        // calls.
        activity.setLoading(false)
        activity.setDoneBtnStatus(true)
    }

    override fun onSubmit(id: String?, callerContext: Any?) {
        super.onSubmit(id, callerContext)
        activity.findViewById<ProgressBar>(R.id.loading_progressbar).updateVisibility(true)
    }
}
