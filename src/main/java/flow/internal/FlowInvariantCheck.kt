package flow.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine

/**
 * Fold step over an emission context. It counts the elements that are the same as in the
 * collector's context and gives Int.MIN_VALUE on a mismatch. For the job element it throws
 * if the emitting job does not belong to the collector's job.
 */
internal fun checkOwnership(collector: SafeCollector<*>): (Int, CoroutineContext.Element) -> Int =
    fun(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectorElement = collector.context[key]
        // Any element other than the job must be the very same instance the collector sees; one
        // mismatch turns the fold negative.
        if (key !== Job) {
            return if (element === collectorElement) count + 1 else Int.MIN_VALUE
        }

        val collectorJob = collectorElement as Job?
        // Walk up through scope coroutines until the collector's job or a non-scope job is reached
        var emissionParentJob: Job? = element as Job
        while (emissionParentJob != null) {
            // Scope coroutines are skipped, so emitting inside a nested scope still counts as the
            // collector's own job; the walk stops at the collector's job or the first non-scope
            // job.
            if (emissionParentJob === collectorJob || emissionParentJob !is ScopeCoroutine<*>) {
                break
            }
            emissionParentJob = emissionParentJob.parentHandle?.parent
        }
        if (collectorJob !== emissionParentJob) {
            error(
                "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $emissionParentJob, expected child of $collectorJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
            )
        }
        // With no collector job, the job is not counted, so the total matches the collector's own
        // element count.
        return if (collectorJob == null) count else count + 1
    }
