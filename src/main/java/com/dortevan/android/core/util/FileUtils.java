package com.dortevan.android.core.util;

import java.io.File;

/**
 * Provides a set of utility methods for building paths and working with files.
 */
public abstract class FileUtils {

    /**
     * Appends a segment to a path with one {@link File#separator} between them. An empty path
     * gives the segment with a leading separator, e.g. ("", "a.png") gives "/a.png".
     *
     * @param path    the path to append to.
     * @param segment the segment (a name or a relative path) to append.
     * @return the joined path.
     */
    public static String appendSegment(String path, String segment) {
        boolean pathEndsWithSeparator = path.endsWith(File.separator);
        boolean segmentStartsWithSeparator = segment.startsWith(File.separator);
        if (pathEndsWithSeparator && segmentStartsWithSeparator) {
            return path + segment.substring(File.separator.length());
        } else if (pathEndsWithSeparator || segmentStartsWithSeparator) {
            return path + segment;
        }
        return path + File.separator + segment;
    }

    /**
     * Deletes a file, or a directory with everything in it.
     *
     * @param file the file or directory to delete.
     * @return true if the file itself was deleted.
     */
    public static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    /**
     * Returns the last segment of a path, the part after its last {@link File#separator}, e.g.
     * "/data/files/a.txt" gives "a.txt". A path without a separator is returned as it is.
     *
     * @param path the path.
     * @return the last segment of the path.
     */
    public static String getLastSegment(String path) {
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }
}
