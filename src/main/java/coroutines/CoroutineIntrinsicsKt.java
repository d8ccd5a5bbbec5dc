/*
 * Public static entry points that forward coroutine creation, interception and the suspension
 * marker to CoroutineIntrinsicsCore and CoroutineIntrinsicsBase without adding logic of their own.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineIntrinsicsKt extends CoroutineIntrinsicsBase {
    /**
     * Overload for blocks that take a receiver, which is passed through unchanged with the
     * completion continuation.
     */
    public static Continuation createCoroutineUnintercepted(Function2 block, Object receiver, Continuation completion) {
        return CoroutineIntrinsicsCore.createCoroutineUnintercepted(block, receiver, completion);
    }

    public static Continuation createCoroutineUnintercepted(Function1 block, Continuation completion) {
        return CoroutineIntrinsicsCore.createCoroutineUnintercepted(block, completion);
    }

    /**
     * Redeclared here so callers outside the package can reach the marker, since
     * CoroutineIntrinsicsBase itself is package-private.
     */
    public static Object getCOROUTINE_SUSPENDED() {
        return CoroutineIntrinsicsBase.getCOROUTINE_SUSPENDED();
    }

    public static Continuation intercepted(Continuation continuation) {
        return CoroutineIntrinsicsCore.intercepted(continuation);
    }

}
