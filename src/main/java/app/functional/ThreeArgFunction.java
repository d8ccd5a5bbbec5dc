package app.functional;

import app.lambda.FunctionBase;

public interface ThreeArgFunction extends FunctionBase {
    /**
     * Arguments and result are untyped, so callers cast to the types they expect.
     */
    Object invoke(Object object, Object object2, Object object3);
}
