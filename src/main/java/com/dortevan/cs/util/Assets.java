package com.dortevan.cs.util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the files packaged under the app's assets.
 */
public final class Assets {
    private final AssetManager assetManager;

    public Assets(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * Names of the files (not folders) directly under path, sorted; empty if there are none.
     */
    public List<String> listFileAssets(String path) {
        List<String> files = new ArrayList<>();
        try {
            String[] names = assetManager.list(path);
            if (names != null) {
                for (String name : names) {
                    String[] children = assetManager.list(path + "/" + name);
                    if (children == null || children.length == 0) {
                        files.add(name);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("Assets", "Failed to list " + path, e);
        }
        Collections.sort(files);
        return files;
    }

    /**
     * The asset's text (UTF-8), or an empty string when it can't be read.
     */
    public String readStringAsset(String path) {
        try (InputStream in = assetManager.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("Assets", "Failed to read " + path, e);
            return "";
        }
    }
}
