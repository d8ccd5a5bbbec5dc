/*
 * Startup component contract: it names the initializers it depends on and builds its value from a
 * Context.
 */
package app.startup;

import android.content.Context;

import java.util.List;

public interface Initializer {
    List<Class<? extends Initializer>> dependencies();
    Object create(Context context);
}
