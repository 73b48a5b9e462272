package app.model.credentials

import android.content.Context

/**
 * A file (cached creative) ad request. This is not a data class, so instances compare by identity.
 */
class FileLocator(
    val context: Context,
    val appId: String,
    val id: String,
)
