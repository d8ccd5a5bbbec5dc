/*
 * Creates a view from a class name by reflection, calling a public constructor that takes
 * (Context, AttributeSet) if there is one and (Context) if not. The checked reflection failures
 * are printed and give a null view. Any other exception is rethrown to the caller.
 */
package app.inflater;

import io.github.inflationx.viewpump.FallbackViewCreator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public final class ReflectiveViewFactory implements FallbackViewCreator {

    @Override  // FallbackViewCreator
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(context, "context");

        try {
            // The name must be fully qualified. If the class is not a View, asSubclass throws
            // ClassCastException, which is unchecked and so is rethrown below.
            Class clazz = Class.forName(name).asSubclass(View.class);

            Object[] attributes;
            Constructor cons;

            // Prefer the (Context, AttributeSet) constructor, fall back to (Context).
            try {
                // getConstructor only finds public constructors. The copy passes the shared static
                // array as the varargs parameter types.
                cons = clazz.getConstructor(
                        Arrays.copyOf(ReflectiveViewFactory.CONSTRUCTOR_SIGNATURE_2, ReflectiveViewFactory.CONSTRUCTOR_SIGNATURE_2.length));
                Intrinsics.checkExpressionValueIsNotNull(cons, "clazz.getConstructor(*CONSTRUCTOR_SIGNATURE_2)");
                attributes = new Object[]{context, attrs};
            } catch (NoSuchMethodException ex1) {
                // If this lookup fails too, the NoSuchMethodException goes to the outer catch,
                // which prints it and returns null.
                cons = clazz.getConstructor(
                        Arrays.copyOf(ReflectiveViewFactory.CONSTRUCTOR_SIGNATURE_1, ReflectiveViewFactory.CONSTRUCTOR_SIGNATURE_1.length));
                Intrinsics.checkExpressionValueIsNotNull(cons, "clazz.getConstructor(*CONSTRUCTOR_SIGNATURE_1)");
                // A Context[] is an Object[], so newInstance takes it as a one-element argument
                // list.
                attributes = new Context[]{context};
            }

            cons.setAccessible(true);
            return (View)cons.newInstance(attributes);
        } catch (Exception exception) {
            if(exception instanceof ClassNotFoundException) {
                exception.printStackTrace();
            } else if(exception instanceof NoSuchMethodException) {
                exception.printStackTrace();
            } else if(exception instanceof IllegalAccessException) {
                exception.printStackTrace();
            } else if(exception instanceof InstantiationException) {
                exception.printStackTrace();
            } else if(exception instanceof InvocationTargetException) {
                exception.printStackTrace();
            } else {
                // Every checked exception the try block can throw is handled above, so whatever
                // reaches here is unchecked and the cast holds.
                throw (RuntimeException) exception;
            }

            // Null tells the caller that no view could be built.
            return null;
        }
    }

    /**
     * Parameter types for the one-argument constructor; the two-argument list below is tried
     * first.
     */
    private static final Class[] CONSTRUCTOR_SIGNATURE_1;
    private static final Class[] CONSTRUCTOR_SIGNATURE_2;
    /**
     * Companion holder with no members, reachable only through the constructor that takes a
     * marker.
     */
    public static final ReflectiveViewFactory.ConstructorMarker Companion = new ReflectiveViewFactory.ConstructorMarker(null);

    static {
        CONSTRUCTOR_SIGNATURE_1 = new Class[]{Context.class};
        CONSTRUCTOR_SIGNATURE_2 = new Class[]{Context.class, AttributeSet.class};
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
            super();
        }

        public ConstructorMarker(DefaultConstructorMarker marker) {
            this();
        }
    }
}
