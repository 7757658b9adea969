package app.coroutines;

import kotlinx.coroutines.internal.DispatchedContinuationKt;
import app.coroutines2.CoroutinesKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ResumeKt {
    /**
     * Delivers the failure to the continuation and then rethrows the same throwable, so this never
     * returns normally.
     */
    private static final void resumeWithException(Continuation<?> continuation, Throwable th) {
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(ResultKt.createFailure(th));
        throw sneakyThrow(th);
    }

    /**
     * If starting the coroutine throws, the error is sent to fatalCompletion and not to the
     * coroutine's own continuation.
     */
    public static final void startCoroutine(Continuation<? super Unit> continuation, Continuation<?> fatalCompletion) {
        try {
            Continuation intercepted = CoroutinesKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(fatalCompletion, th);
        }
    }

    /**
     * Bit 4 of the mask means the cancellation handler was omitted, so null is used in its place.
     * Other bits and obj2 are ignored.
     */
    public static void startCoroutineCancellableDefaults(Function2 function2, Object obj, Continuation continuation, Function1 function1, int i, Object obj2) {
        if ((i & 4) != 0) {
            function1 = null;
        }
        startCoroutineCancellable(function2, obj, continuation, function1);
    }

    /**
     * Creates the coroutine for receiver r, intercepts it, and resumes it with Unit. function1 is
     * passed on as the cancellation handler.
     */
    public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2, R r, Continuation<? super T> continuation, Function1<? super Throwable, Unit> function1) {
        try {
            Continuation cancellable = CoroutinesKt.intercepted(CoroutinesKt.startCoroutine(function2, r, continuation));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(cancellable, Unit.INSTANCE, function1);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
