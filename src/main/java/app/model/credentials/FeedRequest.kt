package app.model.credentials

import android.content.Context

/**
 * A feed (in-list native) ad request. This is not a data class, so instances compare by identity.
 */
class FeedRequest(
    val context: Context,
    val appId: String,
    val id: String,
)
