/*
 * Gives access to the shared ImageLoader and to display options for head images. getInstance sets
 * the loader up on first use with the default configuration of the application context, so callers
 * need no separate init step. Both option sets show default_head while loading, for an empty URI
 * and on failure.
 */
package com.quanotix.manager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanotix.BaseApplication;
import com.quanotix.R;

/**
 * The image loader, set up once, and its display options.
 */
public class ImageManager {

	public static ImageLoader getInstance() {
		ImageLoader loader = ImageLoader.getInstance();
		// The isInited check keeps init from running twice on the shared loader.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(BaseApplication.getInstance()));
		}
		return loader;
	}

	private static DisplayImageOptions.Builder headOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head);
	}

	/** A head image, cached. */
	public static DisplayImageOptions getNewsHeadOptions() {
		// Memory and disk caching let the same head URL be shown again without a new download.
		return headOptions().cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** The user's own head image just changed: not taken from a cache. */
	public static DisplayImageOptions getUserImageOptions() {
		return headOptions().build();
	}
}
