package com.dortevan.android.core.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides a set of utility methods for reading, writing and closing streams. None of them closes
 * a stream it is given, except {@link #safeClose(Closeable)}.
 */
public abstract class IOUtils {

    /**
     * The number of bytes copied per read by {@link #copyStream(InputStream, OutputStream)}.
     */
    private static final int COPY_BUFFER_SIZE = 8 * 1024;

    /**
     * Copies everything left in the input stream to the output stream. Both streams stay open, so
     * the output can take more content afterwards (e.g. the next entry of a zip stream).
     *
     * @param inputStream  the stream to read until its end.
     * @param outputStream the stream to write to.
     * @throws IOException if reading or writing fails.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[COPY_BUFFER_SIZE];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
    }

    /**
     * Reads the input stream until its end. The stream stays open.
     *
     * @param inputStream the stream to read.
     * @param bufferSize  the number of bytes to read at a time.
     * @return the bytes read.
     * @throws IOException if reading fails.
     */
    public static byte[] readStream(InputStream inputStream, int bufferSize) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
        return outputStream.toByteArray();
    }

    /**
     * Closes the given stream, ignoring a null one and any failure to close.
     *
     * @param closeable the stream to close; may be null or already closed.
     */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more can be done with a stream that fails to close
            }
        }
    }

    /**
     * Writes all the given bytes to the output stream. The stream stays open.
     *
     * @param outputStream the stream to write to.
     * @param data         the bytes to write.
     * @throws IOException if writing fails.
     */
    public static void writeStream(OutputStream outputStream, byte[] data) throws IOException {
        outputStream.write(data);
    }
}
