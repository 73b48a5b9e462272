package threadstate

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** A named marker value; its name is what it prints as. */
internal class ThreadMarker(private val name: String) {
    override fun toString(): String = name
}

/**
 * The thread-context elements of one context that were entered, each with the value it had
 * before; restore hands each its old value back, the last entered first.
 */
internal class ThreadState(@JvmField val context: CoroutineContext, count: Int) {
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(count)
    private val oldValues = arrayOfNulls<Any?>(count)
    private var size = 0

    @Suppress("UNCHECKED_CAST")
    fun restoreElement(element: ThreadContextElement<*>, oldValue: Any?) {
        elements[size] = element as ThreadContextElement<Any?>
        oldValues[size] = oldValue
        size++
    }

    fun restore(context: CoroutineContext) {
        for (i in size - 1 downTo 0) {
            elements[i]!!.restoreThreadContext(context, oldValues[i])
        }
    }
}
