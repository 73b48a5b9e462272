/*
 * Saves and restores thread-local state for the ThreadContextElements of a coroutine context.
 * enterThreadContext returns one of three tokens: noThreadElements when there are none, the old
 * value of a single element, or a ThreadState filled by updating each element.
 * restoreThreadContext must receive that same token, and it undoes the update along the matching
 * path. A count already obtained from countThreadElements can be passed in as state, which avoids
 * folding the context again.
 */
package threadstate

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@JvmField
internal val noThreadElements = ThreadMarker("NO_THREAD_ELEMENTS")

private val countAll: (Any?, CoroutineContext.Element) -> Any? = { countAll, element ->
    if (element is ThreadContextElement<*>) {
        val inCount = countAll as? Int ?: 1
        // Starting from 0, the first element replaces the accumulator; a later one finds a non-Int
        // and counts from 1, so two elements give 0, element, 2.
        if (inCount == 0) element else inCount + 1
    } else countAll
}

private val findOne: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = { found, element ->
    found ?: element as? ThreadContextElement<*>
}

private val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
    if (element is ThreadContextElement<*>) element.run {
        // The old value from updateThreadContext is recorded together with its element, so restore
        // can undo each one.
        state.restoreElement(this, updateThreadContext(state.context))
    }
    state
}

internal fun CoroutineContext.countThreadElements(): Any {
    // yields 0, the only element, or the number of elements
    return fold(0, countAll)!!
}

@Suppress("UNCHECKED_CAST")
internal fun CoroutineContext.enterThreadContext(state: Any?): Any? {
    val count = state ?: this.countThreadElements()
    return when {
        count === 0 -> noThreadElements
        count is Int -> fold(ThreadState(this, count), updateState)
        else -> {
            (count as ThreadContextElement<Any?>).updateThreadContext(this)
        }
    }
}

internal fun CoroutineContext.restoreThreadContext(state: Any?) {
    if (state === noThreadElements) return
    // several elements were updated: restore each of them
    if (state is ThreadState) {
        state.restore(this)
        return
    }
    // a single element was updated: find it and restore it
    @Suppress("UNCHECKED_CAST")
    val element = fold(null, findOne) as ThreadContextElement<Any?>
    element.restoreThreadContext(this, state)
}
