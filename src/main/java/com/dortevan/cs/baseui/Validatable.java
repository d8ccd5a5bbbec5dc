package com.dortevan.cs.baseui;

/**
 * Interface to declare that a View can validate its contents.
 */
public interface Validatable {
    /**
     * Returns true when the contents are acceptable; each implementation sets its own rule.
     */
    boolean validate();
}
