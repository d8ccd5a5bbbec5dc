/*
 * Exercises ZipUtils and AtomicFileUtils on files in a per-test TemporaryFolder. Zip and unzip
 * calls go through offMainThread, which runs them on a single-use executor and waits, because the
 * utilities check the calling thread. An exception raised inside comes back wrapped in
 * ExecutionException. The tests cover a zip and unzip round trip into a destination that held
 * stale files, an archive that cannot be completed, entries whose names would leave the
 * destination, and atomic saves that either replace a file or leave it as it was.
 */
package com.dortevan.android.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipAndAtomicFileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Zipping and unzipping may not run on the main thread. */
    private static void offMainThread(Callable<Void> work) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // get blocks until the work ends and rethrows any exception it raised, wrapped in
            // ExecutionException.
            worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }

    private static File write(File file, String text) throws IOException {
        // Creates missing parent folders, so nested paths such as sub/b.txt can be written
        // directly.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void folderIsZippedAndUnzippedIntoAFreshDestination() throws Exception {
        File source = folder.newFolder("source");
        write(new File(source, "a.txt"), "alpha");
        write(new File(source, "sub/b.txt"), "beta");
        File archive = new File(folder.getRoot(), "source.zip");
        // The destination starts out holding old/stale.txt; the chained getParentFile calls return
        // the destination folder two levels up.
        File destination = write(new File(folder.getRoot(), "destination/old/stale.txt"), "stale").getParentFile().getParentFile();

        offMainThread(() -> {
            ZipUtils.zip(source.getPath(), archive.getPath());
            // With true, the stale folder is gone afterwards, and the listing shows b.txt at the
            // top level with no sub folder.
            ZipUtils.unzip(new FileInputStream(archive), destination.getPath(), true);
            return null;
        });
        String[] unzipped = destination.list();
        Arrays.sort(unzipped);
        assertArrayEquals(new String[] { "a.txt", "b.txt" }, unzipped);
        assertEquals("alpha", read(new File(destination, "a.txt")));
        assertEquals("beta", read(new File(destination, "b.txt")));
    }

    @Test
    public void zipReportsAnArchiveThatCouldNotBeFinished() throws Exception {
        File source = write(new File(folder.newFolder("small"), "a.txt"), "alpha");
        // a full disk: the archive's last bytes are written when the zip stream closes
        File full = new File("/dev/full");
        try {
            offMainThread(() -> {
                ZipUtils.zip(source.getPath(), full.getPath());
                return null;
            });
            fail();
        } catch (ExecutionException e) {
            // The failure must surface as an IOException rather than being swallowed.
            assertTrue(e.getCause() instanceof IOException);
        }
    }

    @Test
    public void unzipKeepsEntriesInsideTheDestinationAndOffTheMainThread() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The entries are a name that climbs out with ../, a directory entry with no data, and
            // a file inside it whose content is its own name.
            for (String name : new String[] { "../escaped.txt", "dir/", "dir/kept.txt" }) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.endsWith("/") ? new byte[0] : name.getBytes(StandardCharsets.UTF_8));
            }
        }
        File destination = new File(folder.getRoot(), "out");
        offMainThread(() -> {
            ZipUtils.unzip(new ByteArrayInputStream(bytes.toByteArray()), destination.getPath(), false);
            return null;
        });
        // The directory entry is honoured, so the nested file lands under dir.
        assertEquals("dir/kept.txt", read(new File(destination, "dir/kept.txt")));
        // The escaping entry must not be written beside the destination.
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
        try {
            // Called on the test's main thread with true, unzip throws, and the destination from
            // the previous call still exists.
            ZipUtils.unzip(new ByteArrayInputStream(bytes.toByteArray()), destination.getPath(), true);
            fail();
        } catch (ThreadUtils.InvalidThreadException expected) {
            assertTrue(destination.exists());
        }
    }

    @Test
    public void atomicSaveReplacesTheFileOrLeavesItAsItWas() throws Exception {
        File file = new File(folder.getRoot(), "accounts.json");
        // The path overload with a byte array creates the file.
        AtomicFileUtils.saveFile(file.getPath(), "first".getBytes(StandardCharsets.UTF_8));
        final boolean[] closed = { false };
        // The stream overload must close the stream it is given.
        AtomicFileUtils.saveFile(file, new ByteArrayInputStream("second".getBytes(StandardCharsets.UTF_8)) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        assertEquals("second", read(file));
        assertTrue(closed[0]);

        // Fails on the first read, so saveFile must throw before the file is replaced.
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("disk gone");
            }
        };
        try {
            AtomicFileUtils.saveFile(file, failing);
            fail();
        } catch (IOException expected) {
            // The earlier content survives the failed save.
            assertEquals("second", read(file));
        }
    }
}
