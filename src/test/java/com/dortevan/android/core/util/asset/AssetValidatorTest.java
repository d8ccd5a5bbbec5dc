/*
 * Tests asset listing and validation against a real APK built in setUp, whose assets folder holds
 * a.txt and web/b.html. That APK is loaded into an AssetManager, which a wrapped application
 * context returns from getAssets. The names the platform itself lists under assets are added to
 * AssetValidator's ignore list before each test. The list is reset to AssetUtils.OS_ASSET_FOLDERS
 * afterwards, because it is set through static methods and would otherwise carry into later tests.
 */
package com.dortevan.android.core.util.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetValidatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    /** What the platform itself lists in every package's assets (the test app has none of its own). */
    private List<String> platformAssets;

    /** The host's part: a package whose assets are a.txt and web/b.html. */
    @Before
    public void setUp() throws Exception {
        // Entries under assets/ in this zip become the package's assets.
        File apk = folder.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/a.txt"));
            zip.write("text".getBytes());
            zip.putNextEntry(new ZipEntry("assets/web/b.html"));
            zip.write("<html/>".getBytes());
        }
        // The manager is built over this one APK only, so the app's own resources are not mixed
        // in.
        final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        // Only getAssets is overridden; everything else delegates to the application.
        context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // Listing the root of the application's own assets gives the names the platform adds,
        // which are filtered out below.
        platformAssets = Arrays.asList(RuntimeEnvironment.getApplication().getAssets().list(""));
        AssetValidator.addPathsToIgnore(platformAssets);
    }

    @After
    public void tearDown() {
        AssetValidator.setPathsToIgnore(new ArrayList<>(Arrays.asList(AssetUtils.OS_ASSET_FOLDERS)));
    }

    @Test
    public void applicationAssetsAreListedOpenedAndValidated() throws Exception {
        List<String> found = new ArrayList<>();
        for (ApplicationAsset asset : AssetUtils.getApplicationAssets(context, false)) {
            if (!platformAssets.contains(asset.getRelativePath())) {
                found.add(asset.getRelativePath() + "=" + asset.getName());
            }
        }
        // The relative path keeps its folders while the name is the last segment, and the listing
        // descends into web/.
        assertEquals(Arrays.asList("a.txt=a.txt", "web/b.html=b.html"), found);

        ApplicationAsset page = new SimpleApplicationAsset("web/b.html", "b.html");
        try (InputStream in = AssetUtils.getAssetInputStream(context, page)) {
            assertEquals("<html/>", new String(in.readAllBytes()));
        }
        // The WebView path prefixes the relative path with the android_asset file URL.
        assertEquals("file:///android_asset/web/b.html", AssetUtils.getPathForWebView(page));
        // A valid listing passes with no exception.
        AssetValidator.validateAssets(context, new ApplicationAsset[] { new SimpleApplicationAsset("a.txt", "a.txt"), page });
    }

    @Test
    public void validationNamesWhatIsMissingUndeclaredOrRepeated() {
        ApplicationAsset text = new SimpleApplicationAsset("a.txt", "a.txt");
        ApplicationAsset page = new SimpleApplicationAsset("web/b.html", "b.html");
        // Each row pairs an input array with the exact message expected: null input, a packaged
        // asset left undeclared, a declared asset missing from the package, and two entries
        // sharing one path.
        Object[][] cases = {
                { null, "Given asset listing is null." },
                { new ApplicationAsset[] { text }, "No asset defined for asset: web/b.html" },
                { new ApplicationAsset[] { text, page, new SimpleApplicationAsset("c.txt", "c.txt") },
                        "Cannot open asset c.txt.  Note the path cannot start with the file path separator character." },
                { new ApplicationAsset[] { text, page, new SimpleApplicationAsset("a.txt", "copy") }, "a.txt and copy are duplicates" },
        };
        for (Object[] invalid : cases) {
            try {
                AssetValidator.validateAssets(context, (ApplicationAsset[]) invalid[0]);
                fail();
            } catch (InvalidAssetException e) {
                assertEquals(invalid[1], e.getMessage());
            }
        }
    }
}
