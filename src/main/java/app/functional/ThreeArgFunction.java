/*
 * Declares an untyped three-argument invoke on top of Kotlin's Function interface.
 */
package app.functional;

import kotlin.Function;

public interface ThreeArgFunction extends Function {
    Object invoke(Object p1, Object p2, Object p3);
}
