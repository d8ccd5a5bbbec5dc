/*
 * Exposes the COROUTINE_SUSPENDED constant of CoroutineState through a static getter layered over
 * CoroutineIntrinsicsCore.
 */
package coroutines;

class CoroutineIntrinsicsBase extends CoroutineIntrinsicsCore {
    public static Object getCOROUTINE_SUSPENDED() {
        return CoroutineState.COROUTINE_SUSPENDED;
    }

    public CoroutineIntrinsicsBase() {
        super();
    }

    public static void getCOROUTINE_SUSPENDED$annotations() {
    }

}
