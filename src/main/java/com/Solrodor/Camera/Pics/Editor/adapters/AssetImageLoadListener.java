/*
 * Image loading callback for gallery items read from assets: when a load starts, it shows the
 * no-media placeholder in the holder's image view, then defers to the library's default handling.
 */
package com.Solrodor.Camera.Pics.Editor.adapters;

import android.view.View;

import com.Solrodor.Camera.Pics.Editor.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AssetImageLoadListener extends SimpleImageLoadingListener {

	final GalleryAdapter adapter;

	private final GalleryViewHolder holder;

	AssetImageLoadListener(GalleryAdapter a, GalleryViewHolder h) {
		this.adapter = a;
		this.holder = h;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Reset at start so a recycled row does not keep showing the previous item's image while
		// the new one loads.
		holder.imageView.setImageResource(R.drawable.no_media);
		super.onLoadingStarted(imageUri, view);
	}
	
}
