package app.functional;

import app.lambda.FunctionBase;

public interface FiveArgFunction extends FunctionBase {
    /**
     * Same untyped contract as ThreeArgFunction, but taking five arguments.
     */
    Object invoke(Object object, Object object2, Object object3, Object object4, Object object5);
}
