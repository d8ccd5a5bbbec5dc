package com.dortevan.android.core.util.asset;

/**
 * Validation and opening key on getRelativePath alone, which must not start with the path
 * separator.
 */
public interface ApplicationAsset
{

    /**
     * Gets the name of the asset. This would be the folder name or the file name with extension
     * 
     * @return the name of the asset
     */
    public abstract String getName();

    /**
     * Gets the relative path of the asset starting at the base of the assets folder, e.g. assets/img_icon.png would have the relative path of "img_icon.png"
     * 
     * @return the relative path of the asset
     */
    public abstract String getRelativePath();

}
