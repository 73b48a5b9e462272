package pangle.video

/** Answer of the Pangle SDK's start-up: true when it is ready. */
fun interface InitListener {
    fun onResult(success: Boolean)
}
