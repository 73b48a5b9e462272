package app.ads.model

import android.os.Bundle

/**
 * The parameters of one ad request: the ad unit id and the extras its adapter reads.
 */
class RequestParamsBundle(val id: String?) {
    val bundle: Bundle = Bundle()
}
