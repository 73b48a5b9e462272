package app.coroutines.select

import concurrency.Disposable
import concurrency.LocalLogger
import concurrency.PendingContinuation
import concurrency.SegmentWaiter
import coroutines.ExecutionContext
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import segments.QueueSegment

open class CancellableContinuation<R> constructor(
    override val context: ExecutionContext,
) : LocalLogger(), BrowserWebView<R>, SegmentWaiter<R> {
    /**
     * This must stay volatile, because AtomicReferenceFieldUpdater rejects a non-volatile field
     * when the companion object is initialised.
     */
    @Volatile
    private var state: Any? = STATE_REG // pending continuation, list of clause objects, selected clause or a state marker

    /**
     * Registered clauses; dropped on cancellation.
     */
    private var clauses: List<SelectClause>? = null

    /**
     * Segment registered for cancellation, with its slot index.
     */
    private var handle: Any? = null
    private var segmentIndex: Int = 0

    private var result: Any? = null

    override fun invoke(cause: Throwable?) {
        handleCancellation(cause)
    }

    /**
     * Returns 0 when the pending continuation was resumed with the clause,
     * 1 when the clause object was recorded, 2 when cancelled
     * and 3 when a clause is already selected.
     */
    private fun decideResume(decision: Any?, internalResult: Any?): Int {
        while (true) { // lock-free loop on state
            val state = STATE_UPDATER.get(this)
            when {
                state is PendingContinuation -> {
                    val clause = findClause(decision)
                    // This spins until clauses are set. findClause throws if they are set but none
                    // matches decision.
                    if (clause == null) continue // no clauses registered -- retry
                    // The handler is built before the CAS, so it may be created and then dropped
                    // if the CAS loses.
                    val mark = clause.getCancellationHandler(this, internalResult)
                    // State becomes the clause even when tryAttach fails, so later calls see a
                    // selected clause and get 3.
                    if (STATE_UPDATER.compareAndSet(this, state, clause)) {
                        val handle = state as PendingContinuation
                        this.result = internalResult
                        if (handle.tryAttach(mark)) return 0 // attached cancellation handle
                        this.result = null // otherwise, clear result back
                        return 2
                    }
                }
                state == STATE_RESUMED || state is CancellableContinuation<*>.SelectClause /*selected*/ -> {
                    return 3
                }
                state == STATE_CANCELLED -> return 2
                state == STATE_REG -> { // not yet selected -- record this decision
                    // The list is replaced, never mutated, so a lost CAS leaves no partial entry.
                    // Decisions keep their arrival order.
                    if (STATE_UPDATER.compareAndSet(this, state, listOf(decision))) return 1
                }
                state is List<*> -> { // not have yet selected -> add this decision
                    @Suppress("UNCHECKED_CAST")
                    if (STATE_UPDATER.compareAndSet(this, state, (state as Collection<Any?>) + decision)) return 1
                }
                else -> error("Unexpected state: $state")
            }
        } // retry
    }

    /**
     * Finds a clause to which a specified [decision] object is related.
     *
     * @see SelectClause
     */
    private fun findClause(decision: Any?): SelectClause? {
        val clauses = clauses ?: return null
        return clauses.find {
            // Matching is by identity, not equals.
            it.reason === decision
        } ?: error("Clause with object $decision is not found")
    }

    override fun storeResult(result: Any?) {
        this.result = result
    }

    fun tryResume(decision: Any?, internalResult: Any?): SelectAttemptResult {
        val token = decideResume(decision, internalResult)
        // Maps the 0 to 3 token from decideResume to its SelectAttemptResult.
        return symbolFor(token)
    }

    override fun handleCancellation(cause: Throwable?) {
        while (true) { // lock-free loop on state
            val state = STATE_UPDATER.get(this)
            if (state === STATE_RESUMED) return // ignore -- already resumed
            // This also overwrites a selected clause or an earlier cancellation. Only
            // STATE_RESUMED is left alone.
            if (STATE_UPDATER.compareAndSet(this, state, STATE_CANCELLED)) break
        }
        // With no clauses registered, result keeps its value and no waiter is notified.
        val clauses = clauses ?: return
        // notify clauses about cancellation
        clauses.forEach { it.resumeWaiter() }
        // clean up
        this.result = NO_RESULT
        this.clauses = null // let it go
    }

    override fun setCancellationHandle(handle: QueueSegment<*>, index: Int) {
        this.handle = handle
        this.segmentIndex = index
    }

    override fun trySelect(decision: Any?, internalResult: Any?): Boolean {
        // Only a direct resume of the pending continuation counts as selected. Recording or
        // cancellation returns false.
        return decideResume(decision, internalResult) == 0
    }

    /**
     * A registered select clause.
     *
     * @param index slot index passed to a segment on cancellation.
     * @param owner the select instance this clause belongs to.
     * @param waiter a [QueueSegment] or [Disposable] released on cancellation.
     * @param marker extra value passed to [onCancellation].
     * @param reason the clause object this clause is looked up by.
     * @param onCancellation creates the cancellation handler attached on selection.
     */
    inner class SelectClause constructor(
        val index: Int,
        val owner: CancellableContinuation<R>,
        val waiter: Any?,
        private val marker: Any?,
        val reason: Any?,
        val onCancellation: ((BrowserWebView<*>, Any?, Any?) -> ((Throwable) -> Unit))?,
    ) {
        fun resumeWaiter() {
            // Waiters of any other type need no release.
            when(val waiterwaiter = waiter) {
                is QueueSegment<*> -> waiterwaiter.cancelSlot(index,null, owner.context)
                is Disposable -> waiterwaiter.dispose()
                else -> {}
            }
        }

        // Returns cancellation handler.
        fun getCancellationHandler(
            select: BrowserWebView<*>,
            internalResult: Any?,
        ): ((Throwable) -> Unit)? {
            return onCancellation?.invoke(select, marker, internalResult)
        }
    }

    companion object {
        private val STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                CancellableContinuation::class.java, Any::class.java, "state"
            )
    }
}
