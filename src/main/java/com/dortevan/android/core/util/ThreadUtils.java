/*
 * Checks which thread the caller is on by comparing a given Thread with Thread.currentThread() by
 * reference, and throws the unchecked InvalidThreadException when the check fails. The UI variants
 * look up the main looper's thread and pass a fixed message. The general variants take any thread
 * and an optional message. A null thread always fails with the null-thread message before any
 * comparison is made.
 */
package com.dortevan.android.core.util;

import android.os.Looper;

public abstract class ThreadUtils
{

    private static final String NULL_THREAD_ERROR = "The specified thread cannot be null";
    private static final String OFF_UI_THREAD_ERROR = "Thread is not the UI Thread";
    private static final String ON_UI_THREAD_ERROR = "Thread is the UI Thread";
    private static final String UNEXPECTED_THREAD_ERROR = "The actual thread is %s, but the specified was %s.";

    /**
     * Returns the given message unchanged when it is not null; only a null message gets the
     * formatted fallback, which puts the current thread's name first and the expected thread's
     * name second.
     */
    private static String createErrorString(String errorMessage, String expectedMessage)
    {
        return errorMessage == null ? String.format(UNEXPECTED_THREAD_ERROR, Thread.currentThread()
                .getName(), expectedMessage) : errorMessage;
    }

    public static Thread getUIThread()
    {
        return Looper.getMainLooper().getThread();
    }

    public static boolean isOffThreadOfControl(Thread thread)
    {
        return thread != Thread.currentThread();
    }

    public static boolean isOnThreadOfControl(Thread thread)
    {
        return thread == Thread.currentThread();
    }

    public static void validateOffThreadOfControl(Thread thread, String errorDetailMessage) throws InvalidThreadException
    {
        if (thread == null)
        {
            throw new InvalidThreadException(NULL_THREAD_ERROR);
        }
        else if (isOnThreadOfControl(thread))
        {
            throw new InvalidThreadException(createErrorString(errorDetailMessage, thread.getName()));
        }
    }

    public static void validateOffUIThreadOfControl() throws InvalidThreadException
    {
        ThreadUtils.validateOffThreadOfControl(getUIThread(), ON_UI_THREAD_ERROR);
    }

    public static void validateOnThreadOfControl(Thread thread, String detailMessage) throws InvalidThreadException
    {
        if (thread == null)
        {
            throw new InvalidThreadException(NULL_THREAD_ERROR);
        }
        else if (isOffThreadOfControl(thread))
        {
            throw new InvalidThreadException(createErrorString(detailMessage, thread.getName()));
        }
    }

    public static void validateOnUIThreadOfControl() throws InvalidThreadException
    {
        ThreadUtils.validateOnThreadOfControl(getUIThread(), OFF_UI_THREAD_ERROR);
    }

    /**
     * Extends RuntimeException, so callers are not forced to catch it even though the validate
     * methods declare it in their throws clauses.
     */
    @SuppressWarnings("serial")
    public static class InvalidThreadException extends RuntimeException
    {

        public InvalidThreadException()
        {
            super();
        }

        public InvalidThreadException(String detailMessage)
        {
            super(detailMessage);
        }

        public InvalidThreadException(Throwable throwable)
        {
            super(throwable);
        }

        public InvalidThreadException(String detailMessage, Throwable throwable)
        {
            super(detailMessage, throwable);
        }

    }

}
