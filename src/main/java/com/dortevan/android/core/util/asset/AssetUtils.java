package com.dortevan.android.core.util.asset;

import android.content.Context;
import android.content.res.AssetManager;

import com.dortevan.android.core.util.FileUtils;
import com.dortevan.android.core.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetUtils
{
	
    /**
     * Entries Android may list in the assets. They are skipped unless OS assets are requested, and
     * they seed AssetValidator's ignore list.
     */
    public static final String[] OS_ASSET_FOLDERS = new String[] { "images", "sounds", "webkit", "pskc_schema.xsd" };

	/**
	 * Returns only files, with paths relative to the assets folder, in listing order.
	 */
	public static List<ApplicationAsset> getApplicationAssets(Context context, boolean allowOSAssets) throws IOException{
		ArrayList<ApplicationAsset> applicationAssets = new ArrayList<ApplicationAsset>();
		AssetManager assetManager = context.getAssets();
		getAssets("", assetManager, allowOSAssets, applicationAssets, assetManager.list(""));
		return applicationAssets;
	}

	public static InputStream getAssetInputStream(Context context, ApplicationAsset applicationAsset) throws IOException{
		return context.getAssets().open(applicationAsset.getRelativePath());
	}
	
	private static void getAssets(String currentPath, AssetManager assetManager, boolean allowOSAssets, List<ApplicationAsset> applicationAssets, String[] contents) throws IOException{
		for (String asset : contents){
			// The name is tested at every depth, so a nested folder called "images" is skipped as
			// well.
			if(!allowOSAssets && isOSAssetPath(asset)) continue;
			
			String path = FileUtils.appendSegment(currentPath, asset);
			
			// path should not be absolute (which the separator indicates) since it references the asset folder
			if(StringUtils.isNotEmpty(path) && path.startsWith(File.separator))
				path = path.replaceFirst(File.separator, "");

			// An empty listing marks a file, so an empty folder is also reported as an asset.
			String[] innerContents = assetManager.list(path);
			if(innerContents.length > 0)
				getAssets(path, assetManager, allowOSAssets, applicationAssets, innerContents);
			else
				applicationAssets.add(new SimpleApplicationAsset(path, FileUtils.getLastSegment(path))); // file leaf
		}
	}

	/**
	 * Returns the path to use in a WebView to reference the given application asset
	 * @param asset an application asset to reference
	 * @return the path that references the given asset in the proper conventions used in a WebView
	 */
	public static String getPathForWebView(ApplicationAsset asset){
		return FileUtils.appendSegment(WebViewConstants.ASSET_BASE, asset.getRelativePath());
	}

	private static boolean isOSAssetPath(String pathSegment){
		boolean isOSPath = false;
		for(String osPath : OS_ASSET_FOLDERS)
			if(osPath.equals(pathSegment)){
				isOSPath = true;
				break;
			}

		return isOSPath;
	}

    public static class WebViewConstants
    {

        public static final String ASSET_BASE = "file:///android_asset";
        public static final String RESOURCE_BASE = "file:///android_res";

    }
}
