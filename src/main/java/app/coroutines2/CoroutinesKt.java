/*
 * Forwards three coroutine intrinsics so Java callers can create a coroutine unstarted, route it
 * through its context's interceptor, and detect suspension by comparing results with a marker.
 */
package app.coroutines2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Static entry points that only forward to the standard library's coroutine intrinsics, adding no
 * behaviour of their own.
 */
public final class CoroutinesKt {

    /**
     * Nothing runs until the returned continuation is resumed; block then executes with receiver,
     * and its outcome goes to completion.
     */
    public static <R, T> Continuation<Unit> createCoroutineUnintercepted(Function2<? super R, ? super Continuation<? super T>, ?> block,
                                                                        R receiver,
                                                                        Continuation<? super T> completion) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }

    public static <T> Continuation<T> intercepted(Continuation<? super T> c) {
        return IntrinsicsKt.intercepted(c);
    }

    /**
     * A suspending call returns this marker instead of a value when it suspends.
     */
    public static Object getCoroutineSuspended() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

}
