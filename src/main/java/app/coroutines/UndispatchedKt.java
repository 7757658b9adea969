/*
 * Starts coroutine code directly on the calling thread instead of handing it to a dispatcher.
 * startUndispatched runs the block with the continuation's thread context installed. It then
 * resumes the continuation with the block's result, or with a failure if the block threw.
 * runUndispatched runs the block with the scope as its continuation and passes the outcome through
 * the scope's completion logic. Both return early when the block suspends, since a later resume
 * then delivers the result.
 */
package app.coroutines;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.StackTraceRecoveryKt;
import kotlinx.coroutines.internal.ThreadContextKt;

import app.coroutines2.CoroutinesKt;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

public final class UndispatchedKt {
    public static final <R, T> void startUndispatched(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> continuation) {
        // The debug-probed continuation is the one passed to the block and resumed, so the
        // coroutine stays visible to debug probes.
        Continuation probed = DebugProbesKt.probeCoroutineCreated(continuation);
        Object result;
        try {
            CoroutineContext context = continuation.getContext();
            // oldValue must be handed back to restoreThreadContext, which the finally block does
            // even when the block throws.
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, probed);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable th) {
            // A thrown exception is turned into a failed Result, so the continuation receives it
            // instead of the caller.
            result = ResultKt.createFailure(th);
            probed.resumeWith(result);
            return;
        }
        // The suspended marker means the block will resume the continuation itself later, so
        // resuming here would complete it twice.
        if (result == CoroutinesKt.getCoroutineSuspended()) {
            return;
        }
        probed.resumeWith(result);
    }

    // Runs the block in the calling thread and completes the scope with its result.
    public static final <T, R> Object runUndispatched(ScopeCoroutine<? super T> scope, R receiver, Function2<? super R, ? super Continuation<? super T>, ? extends Object> block) {
        Object result;
        try {
            result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, scope);
        } catch (Throwable th) {
            // The exception is wrapped as a completion state, so it goes through the same
            // makeCompletingOnce path as a normal value.
            result = new CompletedExceptionally(th, false);
        }
        if (result != CoroutinesKt.getCoroutineSuspended()) {
            Object state = scope.makeCompletingOnce$kotlinx_coroutines_core(result);
            // While children are still running, completion is deferred and the suspended marker is
            // returned below.
            if (state != JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                if (state instanceof CompletedExceptionally) {
                    Throwable cause = ((CompletedExceptionally) state).cause;
                    Continuation<? super T> uCont = scope.uCont;
                    // The recovered stack trace links the cause to the waiting continuation before
                    // it is rethrown to the caller.
                    throw sneakyThrow(StackTraceRecoveryKt.recoverStackTrace(cause, uCont));
                }
                return JobSupportKt.unboxState(state);
            }
        }
        return CoroutinesKt.getCoroutineSuspended();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
