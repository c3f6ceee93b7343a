package com.Solrodor.Camera.Pics.Editor.adapters;

import android.view.View;

import com.Solrodor.Camera.Pics.Editor.R;
import com.a.a.b.a.l;

/**
 * Used for asset-based gallery entries.
 */
class AssetImageLoadListener extends l {

	final GalleryAdapter adapter;

	private final GalleryViewHolder holder;

	AssetImageLoadListener(GalleryAdapter a, GalleryViewHolder h) {
		this.adapter = a;
		this.holder = h;
	}

	@Override
	public void a(String imageUri, View view) {
		holder.imageView.setImageResource(R.drawable.no_media);
		super.a(imageUri, view);
	}
	
}
