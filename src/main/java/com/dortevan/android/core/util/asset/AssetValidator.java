package com.dortevan.android.core.util.asset;

import android.content.Context;
import android.content.res.AssetManager;

import com.dortevan.android.core.util.CollectionUtils;
import com.dortevan.android.core.util.FileUtils;
import com.dortevan.android.core.util.IOUtils;
import com.dortevan.android.core.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks both ways: every declared asset must open, and every file in the package must be
 * declared, except ignored root entries.
 */
public class AssetValidator
{

    /**
     * Static and shared by all callers, seeded with the OS asset names.
     */
    private static List<String> sPathsToIgnore = new ArrayList<String>(Arrays.asList(AssetUtils.OS_ASSET_FOLDERS));

    /**
     * A null list is recreated empty, which drops the OS defaults. A path already present is not
     * added twice.
     */
    public static void addPathToIgnore(String path)
    {
        if (sPathsToIgnore == null)
            sPathsToIgnore = new ArrayList<String>();

        if (!sPathsToIgnore.contains(path))
            sPathsToIgnore.add(path);
    }

    public static void addPathsToIgnore(List<String> paths)
    {
        if (CollectionUtils.isNotEmpty(paths))
            for (String path : paths)
                addPathToIgnore(path);
    }

    /**
     * Opening and closing the stream is the whole check; nothing is read.
     */
    public static void checkAssetExists(Context context, ApplicationAsset asset) throws InvalidAssetException
    {

        InputStream assetInputStream = null;
        try
        {
            assetInputStream = AssetUtils.getAssetInputStream(context, asset);
        }
        catch (IOException ex)
        {
            throw new InvalidAssetException("Cannot open asset " + asset.getRelativePath()
                    + ".  Note the path cannot start with the file path separator character.");
        }
        finally
        {
            IOUtils.safeClose(assetInputStream);
        }

    }

    public static void checkAssetsExist(Context context, ApplicationAsset[] assets) throws InvalidAssetException
    {
        for (ApplicationAsset asset : assets)
            checkAssetExists(context, asset);

    }

    /**
     * An empty listing is treated as a file, so empty folders must also be declared as assets.
     */
    private static void checkAssetsInPath(AssetManager assetManager, ApplicationAsset[] assets, String path) throws InvalidAssetException
    {

        String[] directoryContents = getAssetListings(assetManager, path);

        // if directoryContents is 0 then it's a file; otherwise it's a directory
        if (directoryContents.length == 0)
            checkAssetsInPath(assets, path); // path is file itself
        else
        {

            for (String assetPath : directoryContents)
            {

                // Ignored names apply only at the asset root; deeper entries with the same name
                // are still checked.
                if (path.isEmpty())
                {
                    if (isIgnoredFolder(assetPath))
                    {
                        continue;
                    }
                }
                else
                {
                    // append the path
                    assetPath = FileUtils.appendSegment(path, assetPath);
                }

                // the path is a directory
                if (getAssetListings(assetManager, assetPath).length > 0)
                    checkAssetsInPath(assetManager, assets, assetPath);
                else
                    checkAssetsInPath(assets, assetPath);
            }

        }

    }

    private static void checkForEmpties(ApplicationAsset[] assets) throws InvalidAssetException
    {

        if (assets == null)
            throw new InvalidAssetException("Given asset listing is null.");

        for (int i = 0; i < assets.length; i++)
        {
            ApplicationAsset asset = assets[i];
            if (asset == null)
                throw new InvalidAssetException("Given asset at index " + i + " is null.");
            if (StringUtils.isEmpty(asset.getRelativePath()))
                throw new InvalidAssetException("Given asset at index " + i + " named " + assets[i].getName() + " is null.");
        }

    }

    /**
     * Quadratic in the number of assets. The same path is allowed only for equal objects.
     * SimpleApplicationAsset inherits Object.equals, so only the same instance may repeat.
     */
    private static void checkNoDuplicates(ApplicationAsset[] assets) throws InvalidAssetException
    {

        for (int i = 0; i < assets.length; i++)
        {

            ApplicationAsset currentAsset = assets[i];

            for (int j = i + 1; j < assets.length; j++)
            {

                ApplicationAsset possibleDuplicate = assets[j];

                // check for duplicates; same path but a different asset
                if (possibleDuplicate.getRelativePath().equals(currentAsset.getRelativePath()) && !possibleDuplicate.equals(currentAsset))
                    throw new InvalidAssetException(currentAsset.getName() + " and " + possibleDuplicate.getName() + " are duplicates");

            }

        }

    }

    private static String[] getAssetListings(AssetManager assetManager, String path) throws InvalidAssetException
    {

        try
        {
            return assetManager.list(path);
        }
        catch (IOException ex)
        {
            throw new InvalidAssetException("Unable to get asset listing for path: " + path);
        }

    }

    /**
     * Returns the live list, so changes made by the caller affect later validations.
     */
    public static List<String> getPathsToIgnore()
    {
        return sPathsToIgnore;
    }

    private static boolean isIgnoredFolder(String folder)
    {

        boolean ignoredFolder = false;
        // A null list, as setPathsToIgnore(null) leaves it, ignores nothing.
        if (getPathsToIgnore() == null)
            return false;
        for (String ignoredPath : getPathsToIgnore())
        {

            if (ignoredPath.equals(folder))
            {
                ignoredFolder = true;
                break;
            }

        }
        return ignoredFolder;

    }

    /**
     * Replaces the list by reference, including the OS defaults.
     */
    public static void setPathsToIgnore(List<String> pathsToIgnore)
    {
        AssetValidator.sPathsToIgnore = pathsToIgnore;
    }

    /**
     * Validates the given assets using the following algorithm:
     * 
     * <ul>
     * <li>Ensures the array of assets is not empty or contains nulls</li>
     * <li>Ensures there are no duplicates in the array of assets</li>
     * <li>Ensures all assets named exist in the Android application package and are readable through the {@link AssetUtils} class</li>
     * <li>Validates the assets directories and files recursively against the array of given assets</li>
     * </ul>
     * 
     * 
     * It also excludes the following assets defined by the Android operating system, as they can be present at runtime but show up in listings, to avoid false
     * negatives: "images", "sounds", "webkit", "pskc_schema.xsd". If you need to exclude more than these assets then please provide them using
     * {@link #addPathToIgnore(String)} or {@link #addPathsToIgnore(List)}.
     * 
     * @param context
     *        the context used to access the assets
     * @param assets
     *        the array of {@link ApplicationAsset}s to check
     * @throws InvalidAssetException
     *         if any issues come up dealing with the given array of assets
     */
    public static void validateAssets(Context context, ApplicationAsset[] assets) throws InvalidAssetException
    {

        // Null checks run first so the later steps can read each asset's path without further
        // checks.
        checkForEmpties(assets);
        checkNoDuplicates(assets);
        checkAssetsExist(context, assets);
        checkAssetsInPath(context.getAssets(), assets, "");

    }

    /**
     * Exact string match on the relative path; the first match ends the search.
     */
    private static void checkAssetsInPath(ApplicationAsset[] assets, String path) throws InvalidAssetException
    {

        for (ApplicationAsset asset : assets)
        {

            if (asset.getRelativePath().equals(path))
                return;

        }
        throw new InvalidAssetException("No asset defined for asset: " + path);

    }

}
