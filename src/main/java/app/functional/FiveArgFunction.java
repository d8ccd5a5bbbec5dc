/*
 * Declares an untyped five-argument invoke on top of Kotlin's Function interface.
 */
package app.functional;

import kotlin.Function;

public interface FiveArgFunction extends Function {
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5);
}
