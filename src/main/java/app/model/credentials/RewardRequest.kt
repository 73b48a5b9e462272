package app.model.credentials

import android.content.Context

/**
 * A rewarded ad request. This is not a data class, so instances compare by identity.
 */
class RewardRequest(
    val context: Context,
    val appId: String,
    val id: String,
)
