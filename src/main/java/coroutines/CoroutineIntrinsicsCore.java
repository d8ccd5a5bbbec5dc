/*
 * Static pass-throughs: each method hands its arguments unchanged to the matching IntrinsicsKt
 * function and returns that function's continuation. Behaviour such as when the block first runs
 * therefore comes from the standard library.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The three coroutine intrinsics that CoroutineIntrinsicsKt hands on, served by the Kotlin
 * standard library's kotlin.coroutines.intrinsics.
 */
class CoroutineIntrinsicsCore {
    /**
     * Variant with a receiver: the created coroutine has not started yet, and it runs the block
     * with receiver and completion only when the returned continuation is first resumed.
     */
    public static Continuation createCoroutineUnintercepted(Function2 block, Object receiver, Continuation completion) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }

    public static Continuation createCoroutineUnintercepted(Function1 block, Continuation completion) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, completion);
    }

    /**
     * Returns the continuation wrapped by the context's interceptor; when the context has none,
     * the same object comes back.
     */
    public static Continuation intercepted(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
