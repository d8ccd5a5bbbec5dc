package com.dortevan.traac;

/**
 * An instance of <tt>TraacException</tt> represents an error
 * when a problem occurs while using the Traac analytics tracking library.
 * <p>
 * Note that <tt>TraacException</tt> is a <tt>RuntimeException</tt>.
 * This means it should be caught explicitly when it is likely to be thrown rather than
 * just thrown and allowed to crash the application.
 */
public class TraacException extends RuntimeException {
  /**
   * Constructs a default <tt>TraacException</tt> object.
   */
  public TraacException() {
    super();
  }

  /**
   * Constructs a <tt>TraacException</tt> object with the specified detail message.
   *
   * @param message The detail message.
   */
  public TraacException(String message) {
    // A null message is allowed, and getMessage then returns null.
    super(message);
  }

  /**
   * Constructs a <tt>TraacException</tt> object with the specified detail message and cause.
   *
   * @param message The detail message.
   * @param cause The cause of the exception.
   */
  public TraacException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Constructs a <tt>TraacException</tt> object with the specified cause.
   *
   * @param cause The cause of the exception.
   */
  public TraacException(Throwable cause) {
    // The detail message becomes cause.toString(), or null when cause is null.
    super(cause);
  }
}
