/*
 * Checks utility classes under Robolectric. It covers Tree's parent links, paths, leaves and
 * printed form, and CollectionUtils' null purging, clamped inserts and set operations. It also
 * checks PermissionsChecker against permissions granted through the shadow application, and
 * DeviceUtils reading ABIs, manufacturer, model and the debuggable flag set through shadows. Each
 * test builds its own input and asserts the results directly.
 */
package com.dortevan.android.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.SparseArray;

import com.dortevan.android.core.util.permissions.PermissionsChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void treeKeepsParentsPathsLeavesAndSubtrees() {
        Tree<String> tree = new Tree<>();
        // root is never added on its own, yet it ends up as the only root node, so naming an
        // absent parent adds that parent as a root.
        tree.addNodeToParent("01", "root");
        tree.addNodeToParent("01.01", "01");
        tree.addNodeToParent("01.01.01", "01.01");
        // 02 is added under 01, then under root, then with a null parent. The expected tree shows
        // it under root, so a non-null parent moves the node and a null parent leaves it in place.
        tree.addNodeToParent("02", "01");
        tree.addNodeToParent("02", "root");
        tree.addNodeToParent("02", null);

        assertEquals(Arrays.asList("01.01.01", "01.01", "01", "root"), tree.getPathToRoot("01.01.01"));
        // Depth counts the steps to a root: 01.01.01 to 01.01 to 01 to root is 3.
        assertEquals(3, tree.getDepth("01.01.01"));
        assertEquals(Tree.NOT_IN_TREE, tree.getDepth("03"));
        assertEquals(Arrays.asList("01.01.01", "02"), tree.getLeafNodes());
        assertEquals(Collections.singletonList("01.01"), tree.getImmediateChildren("01"));
        assertEquals(Collections.singletonList("root"), tree.getRootNodes());
        assertTrue(tree.isAncestor("01.01.01", "01") && tree.isRootNode("root") && tree.isLeafNode("02"));
        // Each level is indented four more spaces before its arrow.
        assertEquals(" -> root\n     -> 01\n         -> 01.01\n             -> 01.01.01\n     -> 02\n", tree.toString());

        // Removing 01 also drops its subtree, 01.01 and 01.01.01, leaving root and 02.
        tree.remove("01");
        assertEquals(Arrays.asList("root", "02"), new ArrayList<>(tree.getAllNodes()));
    }

    @Test
    public void collectionUtilsSnapInsertsAndCombineCollections() {
        List<String> list = new ArrayList<>(Arrays.asList("b", null, "c", null));
        CollectionUtils.purgeNullValues(list);
        // Out-of-range indexes snap to the ends: -5 inserts at the front and 99 at the end.
        // Inserting null is ignored, as the final list shows.
        CollectionUtils.insertAt(list, -5, "a");
        CollectionUtils.insertAt(list, 99, "d");
        CollectionUtils.insertAt(list, 1, null);
        assertEquals(Arrays.asList("a", "b", "c", "d"), list);

        // distinct keeps values found in only one of the two collections: 3 is in both and is
        // dropped, and the repeated 2 collapses in the set.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 4)), CollectionUtils.distinct(Arrays.asList(1, 2, 2, 3), Arrays.asList(3, 4)));
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4)), CollectionUtils.union(Arrays.asList(1, 2), Arrays.asList(3, 4)));
        CollectionUtils.clearAndSet(list, "z");
        assertEquals(Collections.singletonList("z"), list);
        assertTrue(CollectionUtils.isEmpty(CollectionUtils.emptyIfNull((List<String>) null)));

        SparseArray<String> sparse = new SparseArray<>();
        sparse.put(5, "five");
        sparse.put(2, "two");
        // The result follows key order, 2 before 5, not insertion order.
        assertEquals(Arrays.asList("two", "five"), CollectionUtils.asList(sparse));
    }

    @Test
    public void permissionsAreAllGrantedOrNot() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionsChecker.areAllPermissionsGranted(application, new String[] { Manifest.permission.CAMERA }));
        assertFalse(PermissionsChecker.areAllPermissionsGranted(application,
                new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS }));
        try {
            // A null permission array is rejected rather than treated as all granted.
            PermissionsChecker.areAllPermissionsGranted(application, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void deviceUtilsReadTheDevice() {
        // The 64-bit ABIs come first in the list, so the extensions come out 64-bit first.
        ShadowBuild.setSupported64BitAbis(new String[] { "arm64-v8a" });
        ShadowBuild.setSupported32BitAbis(new String[] { "armeabi-v7a", "armeabi" });
        List<String> extensions = new ArrayList<>();
        for (String architecture : DeviceUtils.getSupportedArchitectures()) {
            extensions.add(DeviceUtils.getLibraryFileExtension(architecture));
        }
        // arm64-v8a maps to arm64, and both 32-bit ARM ABIs map to arm.
        assertEquals(Arrays.asList("arm64", "arm", "arm"), extensions);
        assertEquals("x86_64", DeviceUtils.getLibraryFileExtension("x86_64"));
        // An ABI with no known extension yields null.
        assertNull(DeviceUtils.getLibraryFileExtension("mips"));

        // Manufacturer and model are set through the shadow, so the device check sees the values
        // it matches on.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTT");
        assertTrue(DeviceUtils.isKindleFire());
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The flag is set on the application's own ApplicationInfo, which isDebuggable is expected
        // to read.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(DeviceUtils.isDebuggable(RuntimeEnvironment.getApplication()));
    }
}
