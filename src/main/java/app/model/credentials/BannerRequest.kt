package app.model.credentials

import android.content.Context

/**
 * A banner ad request of the app's account. This is not a data class, so instances compare by identity.
 */
class BannerRequest(
    val context: Context,
    val appId: String,
    val id: String,
)
