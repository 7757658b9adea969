package app.coroutines;

import kotlinx.coroutines.internal.DispatchedContinuationKt;
import app.coroutines2.CoroutinesKt;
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
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(fatalCompletion, th);
        }
    }

    /**
     * Bit 4 of the mask means the cancellation handler was omitted, so null is used in its place.
     * Other bits and marker are ignored.
     */
    public static void startCoroutineCancellableDefaults(Function2 block, Object receiver, Continuation continuation, Function1 onCancellation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellable(block, receiver, continuation, onCancellation);
    }

    /**
     * Creates the coroutine for the receiver, intercepts it, and resumes it with Unit.
     * onCancellation is passed on as the cancellation handler.
     */
    public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> continuation, Function1<? super Throwable, Unit> onCancellation) {
        try {
            Continuation cancellable = CoroutinesKt.intercepted(CoroutinesKt.createCoroutineUnintercepted(block, receiver, continuation));
            DispatchedContinuationKt.resumeCancellableWith(cancellable, Unit.INSTANCE, onCancellation);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
