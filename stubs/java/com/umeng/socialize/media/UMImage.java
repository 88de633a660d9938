// Stand-in for the Umeng social share SDK, which no registry serves and whose services cannot be had: a share image given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

/** Image to share, given by its URL. */
public class UMImage {

	private final String imageUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
