package app.model.credentials

/**
 * This is not a data class, so instances compare by identity.
 */
class ProfileCredentials(
    val accountId: String,
    val id: String,
)
