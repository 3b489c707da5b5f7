/*
 * Turns a network callback into LiveData. Success posts the received model, which may be null, and
 * failure posts null. Observers see null on failure and never get the message or code.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import com.sollator.app.one.sentence.api.BaseResource
import com.sollator.app.one.sentence.model.FreeImageModel
import com.sollator.app.one.sentence.tools.network.BaseCallback

class FreeImageCallback(
    val liveData: MutableLiveData<FreeImageModel>
) : BaseCallback<FreeImageModel, BaseResource<FreeImageModel>>() {
    override fun onSuccess(data: FreeImageModel?) {
        liveData.postValue(data)
    }

    override fun onFailure(
        msg: String,
        data: FreeImageModel?,
        code: Int?
    ) {
        liveData.postValue(null)
    }
}
