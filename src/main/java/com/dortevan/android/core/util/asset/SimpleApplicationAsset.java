/*
 * Mutable holder for an asset's relative path and name. The constructor takes the path first, then
 * the name, and the setters can change either value later.
 */
package com.dortevan.android.core.util.asset;

public class SimpleApplicationAsset implements ApplicationAsset
{

	private String mRelativePath;
	private String mName;
	
	public SimpleApplicationAsset(String relativePath, String name) {
		mRelativePath = relativePath;
		mName = name;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getRelativePath() {
		return mRelativePath;
	}
	
	public void setName(String name){
		mName = name;
	}
	
	public void setRelativePath(String relativePath){
		mRelativePath = relativePath;
	}

}
