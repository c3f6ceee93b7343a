/*
 * Caches a gallery row's thumbnail and check-mark views so GalleryAdapter can rebind a recycled
 * row without repeated lookups.
 */
package com.Solrodor.Camera.Pics.Editor.adapters;

import android.widget.ImageView;

public class GalleryViewHolder {
	
	ImageView imageView;
	
	ImageView checkView;

	final GalleryAdapter adapter;

	public GalleryViewHolder(GalleryAdapter adpt) {
		this.adapter = adpt;
	}
	
}
