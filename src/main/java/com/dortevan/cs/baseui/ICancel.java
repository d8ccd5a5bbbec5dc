/*
 * A single callback to cancel some pending work.
 */
package com.dortevan.cs.baseui;

public interface ICancel {
    void cancel();
}
