package com.dortevan.android.core.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.AtomicFile;

import com.dortevan.android.core.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides a set of utility methods for writing to files in an atomic fashion.
 */
public abstract class AtomicFileUtils {

    private static final String LOG_TAG = "AtomicFileUtils";

    /**
     * Saves the stream contents to disk.
     *
     * @param file The file being saved. This can be null in which case the call fails.
     * @param fileStream The file stream. This can be null in which case the call fails. If a stream is provided it is closed regardless of success.
     * @throws java.io.IOException If something went wrong during the save.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static void saveFile(File file, InputStream fileStream) throws IOException {
        // android.util.AtomicFile needs API 17. Below that the check throws IllegalStateException
        // before the class is used.
        versionCheck();
		AtomicFile atomicFile = new AtomicFile(file);
		
		FileOutputStream fileOut = null;
		try {
			// startWrite sets the existing file aside as a backup. finishWrite commits the new
			// contents and failWrite restores the previous ones, so readers see either the old or
			// the new file.
			fileOut = atomicFile.startWrite();
			IOUtils.copyStream(fileStream, fileOut);
			atomicFile.finishWrite(fileOut);
		}
		catch(IOException ioe)
		{
			// Rolls back to the previous contents before rethrowing, leaving the file as it was
			// before the call.
			atomicFile.failWrite(fileOut);
			
			throw ioe;
		}
		finally {
			IOUtils.safeClose(fileOut);
			// The caller's input stream is closed on every path, including when startWrite fails.
			IOUtils.safeClose(fileStream);
		}
	}
    
    private static void versionCheck() {
        if(AndroidVersion.isBelow(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            throw new IllegalStateException("Minimum of API 17 (4.2) required to call this method.");
        }
    }

    /**
     * Saves a byte array to disk.
     *
     * @param file The file to save. This can be null in which case the call fails.
     * @param data The data to write.
     * @throws java.io.IOException If something went wrong during the save.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static void saveFile(File file, byte[] data) throws IOException {
        versionCheck();
		AtomicFile atomicFile = new AtomicFile(file);
		
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = atomicFile.startWrite();
			IOUtils.writeStream(fileOutputStream, data);
			atomicFile.finishWrite(fileOutputStream);
		}
		catch(IOException ioe)
		{
			// Only this byte-array overload logs the failure. The stream overload rethrows
			// silently.
			Logger.e(LOG_TAG, "Failed to save file.", ioe);
			
			atomicFile.failWrite(fileOutputStream);
			
			throw ioe;
		}
		finally {
			// Nothing supplied by the caller is closed here; only the output stream this method
			// opened.
			IOUtils.safeClose(fileOutputStream);
		}
	}

    /**
     * Saves the stream contents to disk.
     *
     * @param fileName The file path of the file being saved. This can be null in which case the call fails.
     * @param fileStream The file stream. This can be null in which case the call fails. If a stream is provided it is closed regardless of success.
     * @throws java.io.IOException If something went wrong during the save.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void saveFile(String fileName, InputStream fileStream) throws IOException {
        versionCheck();
        // A null fileName makes new File throw NullPointerException before the File overload is
        // entered.
        saveFile(new File(fileName), fileStream);
    }

    /**
     * Saves a byte array to disk.
     *
     * @param fileName The file path of the file to save. This can be null in which case the call fails.
     * @param gzipData The data to write.
     * @throws java.io.IOException If something went wrong during the save.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void saveFile(String fileName, byte[] gzipData) throws IOException {
        versionCheck();
        // The bytes are written unchanged; nothing is compressed or decompressed here.
        saveFile(new File(fileName), gzipData);
    }
}
