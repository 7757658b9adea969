package app.coroutines;

import internal.DispatchedContinuation;
import internal.StackTraceKt;
import internal.ThreadContextKt;

import app.coroutines2.CoroutinesKt;

import core.Result;
import core.ResultKt;

import continuation.Continuation;
import continuation.CoroutineContext;

import debug.CoroutineStackFrame;
import debug.IntrinsicsKt;

import functions.Function2;

import types.TypeIntrinsics;

import job.ChildContinuationKt;
import job.CompletedExceptionally;
import job.DebugKt;

public final class UndispatchedKt {
    /**
     * Runs the block at once in the calling thread with the continuation's context installed, then
     * completes the continuation unless the block suspended.
     */
    public static final <R, T> void startUndispatched(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2, R r, Continuation<? super T> continuation) {
        Continuation probed = IntrinsicsKt.probeCoroutineCreated(continuation);
        Object result;
        try {
            CoroutineContext context = continuation.getContext();
            // Restoring in finally puts the previous thread context back even when the block
            // throws.
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((Function2) TypeIntrinsics.checkFunctionArity(function2, 2)).invoke(r, probed);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable th) {
            // A throwing block completes the continuation with a failure instead of propagating
            // the exception to the caller.
            Result.Companion companion = Result.Companion;
            result = ResultKt.createFailure(th);
            probed.resumeWith(Result.constructorImpl(result));
            return;
        }
        // A suspended block resumes the continuation itself later, so resuming here would complete
        // it twice.
        if (result == CoroutinesKt.getCoroutineSuspended()) {
            return;
        }
        Result.Companion companion = Result.Companion;
        probed.resumeWith(Result.constructorImpl(result));
    }

    // Runs the block in the calling thread and completes the scope with its result.
    public static final <T, R> Object runUndispatched(DispatchedContinuation<? super T> scope, R r, Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2) {
        Object result;
        try {
            result = ((Function2) TypeIntrinsics.checkFunctionArity(function2, 2)).invoke(r, scope);
        } catch (Throwable th) {
            // Wrapping the exception lets it go through makeCompletingOnce like any other result.
            result = new CompletedExceptionally(th, false, 2, null);
        }
        if (result != CoroutinesKt.getCoroutineSuspended()) {
            Object state = scope.makeCompletingOnce(result);
            // While children are still running, completion happens later and the suspended marker
            // is returned.
            if (state != ChildContinuationKt.COMPLETING_WAITING_CHILDREN) {
                if (state instanceof CompletedExceptionally) {
                    Throwable cause = ((CompletedExceptionally) state).cause;
                    Continuation<? super T> uCont = scope.uCont;
                    // Stack traces are recovered only when debug recovery is on and uCont can
                    // supply a frame.
                    throw sneakyThrow(DebugKt.recoverStackTraces() && uCont instanceof CoroutineStackFrame ? StackTraceKt.recoverFromStackFrame(cause, (CoroutineStackFrame) uCont) : cause);
                }
                return ChildContinuationKt.unboxState(state);
            }
        }
        return CoroutinesKt.getCoroutineSuspended();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
