package app.model.credentials

import android.content.Context

/**
 * A native ad request. This is not a data class, so instances compare by identity.
 */
class NativeRequest(
    val context: Context,
    val appId: String,
    val id: String,
)
