/*
 * Holds a single public, non-final static int that is set when the class loads.
 */
package app.startup;

public abstract class StartupResources {
    public static int androidx_startup;

    static {
        StartupResources.androidx_startup = 2131886126;
    }

    public StartupResources() {
        super();
    }
}
