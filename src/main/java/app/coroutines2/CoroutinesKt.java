package app.coroutines2;

import kotlin.Unit;

import functions.Function2;
import continuations.Continuation;

/**
 * Static entry points that only forward to CoroutineIntrinsics and CoroutineBase, adding no
 * behaviour of their own.
 */
public final class CoroutinesKt extends CoroutineBase {

    public static <R, T> Continuation<Unit> startCoroutine(Function2<? super R, ? super Continuation<? super T>, ?> b,
                                                           R receiver,
                                                           Continuation<? super T> completion) {
        return CoroutineIntrinsics.startCoroutine(b, receiver, completion);
    }

    public static <T> Continuation<T> intercepted(Continuation<? super T> c) {
        return CoroutineIntrinsics.intercepted(c);
    }

    public static Object getCoroutineSuspended() {
        return CoroutineBase.getCoroutineSuspended();
    }

}
