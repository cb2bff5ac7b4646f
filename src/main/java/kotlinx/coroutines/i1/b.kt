@file:JvmName("b")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.i1

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs block at once on the calling thread with completion as its continuation, and the context's
 * thread-local elements installed only for that synchronous call.
 */
internal fun <T> a(
    block: (Continuation<T>) -> Any?,
    completion: Continuation<T>
) {
    probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            block(completion)
        } finally {
            // Restored in finally so the thread is back to its own state even when block throws,
            // before completion is resumed.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw goes to completion, not to the caller. The return stops a second
        // resume below.
        completion.resumeWithException(e)
        return
    }

    // A suspended block resumes completion itself later, so resuming here would resume it twice.
    if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    completion.resume(result as T)
}

internal fun <R, T> b(
    block: (R, Continuation<T>) -> Any?,
    receiver: R,
    completion: Continuation<T>
) {
    probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            block(receiver, completion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }

    if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    completion.resume(result as T)
}

/**
 * Same contract as a, but block runs under the caller's thread context unchanged.
 */
internal fun <T> c(
    block: (Continuation<T>) -> Any?,
    completion: Continuation<T>
) {
    probeCoroutineCreated(completion)
    val result = try {
        block(completion)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }

    if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    completion.resume(result as T)
}

internal fun <R, T> d(
    block: (R, Continuation<T>) -> Any?,
    receiver: R,
    completion: Continuation<T>
) {
    probeCoroutineCreated(completion)
    val result = try {
        block(receiver, completion)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }

    if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    completion.resume(result as T)
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> e(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // The parent link is set up before block runs, so children started by block are attached under
    // a job that already has its parent.
    coroutine.initParentJob()
    val result = try {
        (block as (R, Continuation<T>) -> Any?).invoke(receiver, coroutine)
    } catch (e: Throwable) {
        // A throw is wrapped and sent through makeCompletingOnce like a normal result, so the job
        // still completes before the caller sees the exception.
        CompletedExceptionally(e)
    }

    if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    val state = coroutine.makeCompletingOnce(result)
    // Children are still running. The caller suspends, and the coroutine resumes uCont once they
    // finish.
    if (state === COMPLETING_WAITING_CHILDREN) return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    return if (state is CompletedExceptionally) {
        val exception = state.cause
        val uCont = coroutine.uCont
        // With stack-trace recovery on, the caller's frames are added to the rethrown exception.
        throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverFromStackFrame(exception, uCont) else exception
    } else {
        state.unboxState()
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> f(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    coroutine.initParentJob()
    val result = try {
        (block as (R, Continuation<T>) -> Any?).invoke(receiver, coroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    val state = coroutine.makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    // Unlike e, a timeout of this coroutine does not fail the call on its own.
    if (state is CompletedExceptionally) {
        val exception = state.cause
        // Only a timeout raised by this very coroutine is turned back into the block's own result
        if (exception !is TimeoutCancellationException || exception.coroutine !== coroutine) {
            val uCont = coroutine.uCont
            throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverFromStackFrame(exception, uCont) else exception
        }
        // If block itself threw, its own exception is reported instead of the timeout.
        if (result is CompletedExceptionally) {
            val resultException = result.cause
            val uCont = coroutine.uCont
            throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverFromStackFrame(resultException, uCont) else resultException
        }
        return result
    }
    return state.unboxState()
}
