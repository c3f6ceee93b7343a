/*
 * Shows device images plus a list of resource-named entries in a grid and returns the user's pick
 * to the caller as an activity result. The intent action chooses the mode: one action returns a
 * single tapped item through SinglePickClickListener, and the other lets taps toggle selections
 * that MultiPickDoneTouchListener returns. initViews sets up the image-loader-backed adapter, then
 * starts GalleryLoaderThread. That thread posts GalleryUpdateRunnable to the main-thread handler,
 * which fills the adapter from loadImages and calls updateEmptyView.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.Solrodor.Camera.Pics.Editor.adapters.GalleryAdapter;
import com.Solrodor.Camera.Pics.Editor.model.GalleryItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends Activity {

    GridView gridView;
    GalleryAdapter adapter;
    ImageView noMediaImage;
    ImageView nextImage;
    Handler handler;
    private ImageLoader imageLoader;
    AdView adView;
    String action;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_gallery);
        adView = (AdView) this.findViewById(R.id.adView);
        // The ad request is only made when this check returns SUCCESS. Otherwise the ad view is
        // left without a request.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
            adView.loadAd(new AdRequest.Builder().build());
        }

        action = getIntent().getAction();
        // With no action neither mode can be chosen, so the activity finishes and returns before
        // the image loader and views are set up.
        if (action == null) {
            finish();
            return;
        }
        initImageLoader();
        initViews();
    }
    
    private void initImageLoader() {
    	// Any exception while building or initializing the configuration is caught and discarded,
    	// so onCreate still goes on to initViews.
    	try {
            // Create configuration for ImageLoader
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loading)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext())
                    .defaultDisplayImageOptions(options)
                    .build();

            // ImageLoader is a process-wide singleton. These options become the defaults for every
            // display call: a loading placeholder, memory caching and RGB_565 decoding at 2 bytes
            // per pixel.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
    	} catch (Exception e) {
    		
    	}
    }

    private void initViews() {
        // The handler is created here on the main thread, so runnables that GalleryLoaderThread
        // posts run on the main thread. It must exist before that thread is started below.
        handler = new Handler();
        gridView = (GridView) findViewById(R.id.gridGallery);
        gridView.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getApplicationContext(),imageLoader);
        
        // Pauses image loading while the grid scrolls and while it flings, and resumes it when the
        // grid settles.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridView.setOnScrollListener(listener);

        // Actions are matched case-insensitively. Any other non-null action installs no item
        // listener and leaves the adapter's select mode at its default.
        if (action.equalsIgnoreCase("mirror.ACTION_MULTIPLE_PICK")) {
            findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
            gridView.setOnItemClickListener(multiPickListener);
            adapter.setMultiSelect(true);

        } else if (action.equalsIgnoreCase("mirror.ACTION_PICK")) {
            findViewById(R.id.llBottomContainer).setVisibility(View.GONE);
            gridView.setOnItemClickListener(singlePickListener);
            adapter.setMultiSelect(false);

        }
        gridView.setAdapter(adapter);

        

        noMediaImage = (ImageView) findViewById(R.id.imgNoMedia);

        nextImage = (ImageView) findViewById(R.id.nextI);
        
        // The done image gets its listener in both modes. It returns only the items the adapter
        // reports as selected.
        nextImage.setOnTouchListener(new MultiPickDoneTouchListener(this));
        
        

        // The posted runnable runs after the current main-thread message, so the grid fills after
        // onCreate has returned.
        new GalleryLoaderThread(this).start();
    }

    final void updateEmptyView() {
        // Called after each adapter refill. The no-media image is shown exactly when the adapter
        // holds no items.
        if (adapter.isEmpty()) {
            noMediaImage.setVisibility(View.VISIBLE);
        } else {
            noMediaImage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the list with the highest _ID first: the query sorts by _ID ascending, resource
     * entries are appended after the media rows, and the whole list is reversed. For IDs 1, 2, 3
     * and resource entries a, b, the result is b, a, 3, 2, 1.
     */
    final ArrayList<GalleryItem> loadImages() {

        final ArrayList<GalleryItem> temp = new ArrayList<GalleryItem>();
        // DATA supplies each file path, and _ID is the sort key.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        try {
            Cursor cursor = managedQuery(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media._ID);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    final GalleryItem item = new GalleryItem();
                    item.path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    // Skips any path with a segment that starts with a dot, such as a file in a
                    // hidden folder.
                    if (!item.path.contains("/.")) {
                        temp.add(item);
                    }
                }
            }

            String[] customList = getResources().getStringArray(R.array.customImages);
            for (int i = 0; i < customList.length; i++) {
                final GalleryItem item = new GalleryItem();
                item.path = customList[i];
                // Resource entries get isOnSdCard false; both pick listeners pass this flag back
                // with each path.
                item.isOnSdCard = false;
                temp.add(item);
            }
        } catch (Exception ex) {
            // If any step fails, the items already collected are kept, then reversed and returned
            // as usual.
            ex.printStackTrace();
        }
        Collections.reverse(temp);

        return temp;
    }

    /**
     * Both listeners are created during instance initialization, before onCreate, so initViews can
     * install either one.
     */
    AdapterView.OnItemClickListener singlePickListener = new SinglePickClickListener(this);

    AdapterView.OnItemClickListener multiPickListener = new GridItemClickListener(this);
}
