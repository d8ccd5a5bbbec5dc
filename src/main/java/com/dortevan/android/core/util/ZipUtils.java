package com.dortevan.android.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public abstract class ZipUtils
{

    /**
     * Unzips the given input stream to the given destination
     * 
     * @param inputStream
     *        the input stream of zip content
     * @param destinationPath
     *        the path to unzip the contents of the input stream to
     * @param deleteDestinationFirst
     *        whether an existing destination is deleted before unzipping
     * @throws IOException
     */
    public static void unzip(InputStream inputStream, String destinationPath, boolean deleteDestinationFirst) throws IOException
    {

        // Throws InvalidThreadException on the main thread, before anything is deleted or read.
        ThreadUtils.validateOffUIThreadOfControl();

        // 8 * 1024 = 8192 bytes are copied per read.
        final int BUFFER_SIZE = 8 * 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        FileOutputStream outputStream = null;

        ZipInputStream zipInputStream = null;
        BufferedInputStream bufferedInputStream = null;

        // Deletion happens before any entry is read, so an archive that fails midway leaves only
        // the entries extracted so far.
        File baseDestination = new File(destinationPath);
        if (deleteDestinationFirst && baseDestination.exists())
            FileUtils.deleteRecursive(baseDestination);

        try
        {

            bufferedInputStream = new BufferedInputStream(inputStream);
            zipInputStream = new ZipInputStream(bufferedInputStream);
            // The trailing separator keeps a sibling such as "/data/out2" from matching the prefix
            // "/data/out".
            String canonicalDestination = baseDestination.getCanonicalPath() + File.separator;
            ZipEntry ze;
            while ((ze = zipInputStream.getNextEntry()) != null)
            {

                String fileName = ze.getName();
                String fullPath = FileUtils.appendSegment(destinationPath, fileName);

                File outputFile = new File(fullPath);
                // skip entries that would be written outside of the destination
                if (!outputFile.getCanonicalPath().startsWith(canonicalDestination))
                {
                    zipInputStream.closeEntry();
                    continue;
                }
                // ensure the folder exists; if it ends with a slash then create the full path if needed, otherwise just create folder structure to the parent directory (which will create the folder structure in between anyway)
                if (fileName.endsWith(File.separator))
                    outputFile.mkdirs();
                else
                    outputFile.getParentFile().mkdirs();

                // Directory entries were only created above and are never opened as files.
                if (!outputFile.isDirectory())
                {

                    outputStream = new FileOutputStream(outputFile);
                    int count;
                    while ((count = zipInputStream.read(buffer)) != -1)
                    {

                        outputStream.write(buffer, 0, count);

                    }
                    // Each entry's stream is closed before the next entry. The finally block only
                    // covers the one still open when an exception occurs.
                    IOUtils.safeClose(outputStream);

                }
                zipInputStream.closeEntry();

            }
        }
        finally
        {

            IOUtils.safeClose(outputStream);
            // The caller's input stream is closed here as well, even on success.
            IOUtils.safeClose(inputStream);
            IOUtils.safeClose(bufferedInputStream);
            IOUtils.safeClose(zipInputStream);

        }

    }

    /**
     * Zips the source path to the destination path.
     * 
     * @param sourcePath
     *        the source to zip
     * @param toFile
     *        the destination path to zip to
     * @throws IOException
     */
    public static void zip(String sourcePath, String toFile) throws IOException
    {

        ThreadUtils.validateOffUIThreadOfControl();

        File fileToZip = new File(sourcePath);
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        ZipOutputStream zipOutputStream = null;

        try
        {

            fileOutputStream = new FileOutputStream(toFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            zipContents(zipOutputStream, fileToZip);
            // closing writes the rest of the zip, so a failure here must reach the caller
            zipOutputStream.close();

        }
        finally
        {

            // close the outermost stream first so the zip is completely written; after a failure
            // these closes are only clean-up and their errors are dropped
            IOUtils.safeClose(zipOutputStream);
            IOUtils.safeClose(bufferedOutputStream);
            IOUtils.safeClose(fileOutputStream);

        }

    }

    /**
     * Zips the contents of the given file (if a directory is given it will have each file zipped but not the directory path) into the given ZipOutputStream
     * 
     * @param zipOut
     * @param fileToZip
     * @throws IOException
     */
    private static void zipContents(ZipOutputStream zipOut, File fileToZip) throws IOException
    {

        // Directories are flattened: each file's entry gets only its own name. Equal names in
        // different subfolders therefore give duplicate entries, which ZipOutputStream rejects
        // with ZipException.
        if (fileToZip.isDirectory())
        {

            for (File innerFile : fileToZip.listFiles())
                zipContents(zipOut, innerFile);

        }
        else
        {

            String entryPath = fileToZip.getPath();
            // just the name (relative part) of this file, not the whole path
            String name = FileUtils.getLastSegment(entryPath);
            zipOut.putNextEntry(new ZipEntry(name));
            FileInputStream fileInputStream = null;
            try
            {

                fileInputStream = new FileInputStream(entryPath);
                IOUtils.copyStream(fileInputStream, zipOut);

            }
            finally
            {

                IOUtils.safeClose(fileInputStream);

            }

        }

    }

}
