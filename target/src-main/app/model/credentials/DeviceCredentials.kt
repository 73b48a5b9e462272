package app.model.credentials

/**
 * This is not a data class, so instances compare by identity.
 */
class DeviceCredentials(
    val accountId: String,
    val id: String
)
