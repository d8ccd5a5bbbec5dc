/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.dortevan.tax.authenticator;

public abstract class AbstractBaseHolder {
}
