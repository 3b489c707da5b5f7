/*
 * Calls the image API built from the shared Retrofit instance.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sollator.app.one.sentence.api.ImageApi
import com.sollator.app.one.sentence.model.FreeImageModel
import com.sollator.app.one.sentence.tools.network.RetrofitUtils

class FreeImageRepository {

    private var imageApi: ImageApi = RetrofitUtils.getRetrofit().create(ImageApi::class.java)

    /**
     * Each call returns a new LiveData that stays empty until the enqueued request finishes.
     */
    fun fetchFreeImage(): LiveData<FreeImageModel> {
        val call = imageApi.fetchFreeImages()
        val liveData = MutableLiveData<FreeImageModel>()
        call.enqueue(FreeImageCallback(liveData))
        return liveData
    }

    /**
     * The request is fired and its reply is ignored.
     */
    fun likeImage(id: String) {
        val call = imageApi.likeImage(id)

        call.enqueue(StringCallback())
    }

}
