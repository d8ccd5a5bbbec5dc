/*
 * An abstract class with no members, declaring no state or behaviour.
 */
package com.dortevan.tax.authenticator;

public abstract class AbstractStub {
}
