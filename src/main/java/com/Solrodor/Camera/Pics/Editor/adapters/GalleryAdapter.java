/*
 * Backs a gallery grid of GalleryItem entries, loading each thumbnail through the shared
 * ImageLoader from the file system or from assets. Rows reuse GalleryViewHolder tags, and each
 * load gets a listener that shows a placeholder first. In multi-select mode, toggleSelection flips
 * an item's flag and keeps selectedCount in step, with a cap of six. replaceItems swaps the whole
 * list and recounts the selection from the new items.
 */
package com.Solrodor.Camera.Pics.Editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.Solrodor.Camera.Pics.Editor.MainActivity;
import com.Solrodor.Camera.Pics.Editor.R;
import com.Solrodor.Camera.Pics.Editor.utils.Analytics;
import com.Solrodor.Camera.Pics.Editor.model.GalleryItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter. replaceItems copies entries in rather than keeping the caller's list.
	 */
	private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Changed by toggleSelection and recounted by replaceItems, in step with the items' flags.
	 */
	int selectedCount = 0;

	Analytics analytics;

	/**
	 * Read when a row view is first inflated, so changing it later affects only newly created
	 * rows' check visibility, though selection state is still bound on reuse.
	 */
	private boolean multiSelect;

	ImageLoader imageLoader;

	public GalleryAdapter(Context context, ImageLoader iload) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		analytics = new Analytics(this.context);

		imageLoader = iload;
	}

	public int getSelectedCount() {
		return this.selectedCount;
	}

	public GalleryItem getEntry(int position) {
		return items.get(position);
	}

	/**
	 * The view must be a row made by getView, because its tag is cast to GalleryViewHolder to
	 * update the check mark. Every call is reported, including a rejected seventh pick.
	 */
	public void toggleSelection(View view, int position) {
		analytics.report(MainActivity.incrementCounter());
		if (items.get(position).selected) {
			items.get(position).selected = false;
			selectedCount--;
		} else {
			// At most six photos can be selected
			if (selectedCount < 6) {
				items.get(position).selected = true;
				selectedCount++;
			} else {
				Toast.makeText(context,
						context.getString(R.string.max_photo_alert),
						Toast.LENGTH_SHORT).show();
			}
		}

		((GalleryViewHolder) view.getTag()).checkView
				.setSelected(items.get(position).selected);
	}

	/**
	 * Any exception while copying is only printed, and the count and refresh below still run on
	 * whatever the list then holds.
	 */
	public void replaceItems(ArrayList<GalleryItem> newItems) {
		try {
			items.clear();
			items.addAll(newItems);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Recounted from the flags, so items that arrive already selected count toward the limit
		// of six. For example, three pre-selected items leave room for three more.
		selectedCount = getSelectedItems().size();
		this.notifyDataSetChanged();
	}

	public void setMultiSelect(boolean b) {
		multiSelect = b;
	}

	/**
	 * Builds a new list each call in adapter order, so callers can change it freely. It is empty
	 * when nothing is selected.
	 */
	public ArrayList<GalleryItem> getSelectedItems() {
		ArrayList<GalleryItem> selectedItems = new ArrayList<GalleryItem>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).selected)
				selectedItems.add(items.get(i));
		}
		return selectedItems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		GalleryViewHolder holder;

		// Only a new row is inflated and fitted with a holder. A recycled row reuses the holder
		// stored in its tag.
		if (v == null) {
			v = inflater.inflate(R.layout.custom_gallery_item, null);
			holder = new GalleryViewHolder(this);
			holder.imageView = (ImageView) v.findViewById(R.id.imgQueue);
			holder.checkView = (ImageView) v
					.findViewById(R.id.imgQueueMultiSelected);
			if (multiSelect)
				holder.checkView.setVisibility(View.VISIBLE);
			else
				holder.checkView.setVisibility(View.GONE);
			v.setTag(holder);
		} else
			holder = (GalleryViewHolder) v.getTag();

		// The position tag marks which item the image view currently shows.
		holder.imageView.setTag(position);

		try {

			if (items.get(position).isOnSdCard) {
				imageLoader.displayImage("file://"
						+ items.get(position).path,
						holder.imageView, new LocalImageLoadListener(
								GalleryAdapter.this, holder));

			} else {
				imageLoader.displayImage("assets://"
						+ items.get(position).path,
						holder.imageView, new AssetImageLoadListener(
								GalleryAdapter.this, holder));
			}

			// Set on every bind because recycled rows carry the previous item's check state.
			if (multiSelect)
				holder.checkView
						.setSelected(items.get(position).selected);
		} catch (Exception e) {
			// Errors here, such as a position past the list's end, are printed and the row is
			// returned as is.
			e.printStackTrace();
		}

		return v;
	}
}
