/*
 * An empty abstract class that declares no fields or methods.
 */
package com.dortevan.tax.authenticator;

public abstract class PlaceholderModule {
}
