/*
 * A callback that does nothing with either outcome, for requests whose reply nobody reads.
 */
package app.repository

import com.sollator.app.one.sentence.api.BaseResource
import com.sollator.app.one.sentence.tools.network.BaseCallback

class StringCallback : BaseCallback<String, BaseResource<String>>() {
    override fun onSuccess(data: String?) {
    }

    override fun onFailure(msg: String, data: String?, code: Int?) {
    }
}
