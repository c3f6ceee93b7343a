/*
 * Supplies the thumbnails for the editor's bottom list in one of four modes fixed at construction.
 * Each position maps to a drawable by name, and the image is loaded through the global ImageLoader
 * with disk caching. The counts and name patterns here must match ItemSelectListener's handling of
 * the same positions.
 */
package com.Solrodor.Camera.Pics.Editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Solrodor.Camera.Pics.Editor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ThumbnailAdapter extends BaseAdapter {
	int mode = 0;

	Context context;

	ImageLoaderConfiguration loaderConfig;

	DisplayImageOptions displayOptions;

	ImageLoader imageLoader;

	/**
	 * Initialises the process-wide ImageLoader singleton, which every instance shares.
	 */
	public ThumbnailAdapter(Context c, int m) {
		this.context = c;
		this.mode = m;
		loaderConfig = new ImageLoaderConfiguration.Builder(this.context)
				.build();

		// Disk caching only: thumbnails are not kept in memory, and the view is not cleared before
		// a load.
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.cacheInMemory(false).cacheOnDisk(true).build();

		ImageLoader.getInstance().init(loaderConfig);
		imageLoader = ImageLoader.getInstance();
	}

	// Modes: 0 = frames, 1 = resolutions, 2 = stickers, 3 = effects
	public int getCount() {
		// The pin and filter counts come from string resources. In mode 3 there is one extra slot
		// for "no texture": 10 filters and 5 textures give 16 positions. An unknown mode shows
		// nothing.
		if (mode == 2) {
			return Integer.valueOf(context.getString(R.string.number_of_pins));
		} else if (mode == 0) {
			return 18;
		} else if (mode == 1) {
			return 9;
		} else if (mode == 3) {
			return Integer.valueOf(context.getString(R.string.number_of_filter))+1
					+ Integer.valueOf(context
							.getString(R.string.number_of_texture));
		}

		return 0;
	}

	/**
	 * Items carry no data objects. Callers act on position alone.
	 */
	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView.
		convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.horizontal_listview_item, null);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageI);
		if (mode == 2) {

			// Names are 1-based: position 0 loads "pin1", as ItemSelectListener expects. A missing
			// drawable gives 0, and the image view is left empty.
			int frId = context.getResources().getIdentifier(
					"pin" + String.valueOf(position + 1), "drawable",
					context.getPackageName());
			if (frId > 0) {
				imageLoader.displayImage("drawable://" + frId, imageView,
						displayOptions);
			}

		} else if (mode == 0) {

			// Frame thumbnails use "mode1", "mode2" and so on. getCount allows 18 of them.
			int frId = context.getResources().getIdentifier(
					"mode" + String.valueOf(position + 1), "drawable",
					context.getPackageName());
			if (frId > 0) {
				imageLoader.displayImage("drawable://" + frId, imageView,
						displayOptions);
			}

		} else if (mode == 1) {
			// Resolution thumbnails use "reso1" to "reso9", matching getCount's 9.
			int frId = context.getResources().getIdentifier(
					"reso" + String.valueOf(position + 1), "drawable",
					context.getPackageName());
			if (frId > 0) {
				imageLoader.displayImage("drawable://" + frId, imageView,
						displayOptions);
			}

		} else if (mode == 3) {
			int frId = 0;

			// Position 0 is "no texture", then the filters, then the textures
			if (position > 0) {
				// Filters keep their position as the index: position 3 is "filter3". Past N,
				// textures restart at 1, so with 10 filters position 12 is "texture2".
				if (position <= Integer.valueOf(context
						.getString(R.string.number_of_filter))) {
					frId = context.getResources().getIdentifier(
							"filter" + String.valueOf(position), "drawable",
							context.getPackageName());
				} else {
					frId = context.getResources().getIdentifier(
							"texture"
									+ String.valueOf(position
											- Integer.valueOf(context
													.getString(R.string.number_of_filter))),
							"drawable", context.getPackageName());
				}
			} else {
				frId = context.getResources().getIdentifier("no_texture", "drawable",
						context.getPackageName());
			}

			if (frId > 0) {
				imageLoader.displayImage("drawable://" + frId, imageView,
						displayOptions);
			}

		}

		return convertView;
	}

}
