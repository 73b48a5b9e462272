package app.model.credentials

import android.content.Context

/**
 * A splash (app-open) ad request. This is not a data class, so instances compare by identity.
 */
class SplashRequest(
    val context: Context,
    val appId: String,
    val id: String,
)
