package app.model.credentials

import android.content.Context

/**
 * An interstitial ad request. This is not a data class, so instances compare by identity.
 */
class InterstitialRequest(
    val context: Context,
    val appId: String,
    val id: String,
)
