package app.functional;

import kotlin.Function;

public interface FiveArgFunction extends Function {
    /**
     * Same untyped contract as ThreeArgFunction, but taking five arguments.
     */
    Object invoke(Object object, Object object2, Object object3, Object object4, Object object5);
}
