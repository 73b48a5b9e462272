package app.ads

/** Answer of an ad SDK's start-up: true when it is ready. */
fun interface Callback {
    fun onResult(success: Boolean)
}
