/*
 * Checked exception for asset problems, so callers must catch or declare it. The four constructors
 * pass the message and the cause straight to Exception.
 */
package com.dortevan.android.core.util.asset;

public class InvalidAssetException extends Exception
{

    public InvalidAssetException()
    {
        super();
    }

    public InvalidAssetException(String detailMessage)
    {
        super(detailMessage);
    }

    public InvalidAssetException(Throwable throwable)
    {
        super(throwable);
    }

    public InvalidAssetException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

}
