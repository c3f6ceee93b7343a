/*
 * Photo collage editor screen. onCreate sizes a square canvas from the screen width, builds the
 * fixed list of layout groups, then starts either the camera or a picker. onActivityResult decodes
 * the returned photo into sourceBitmap, and startBackgroundLoad copies it into previewBitmap and
 * runs a FilterTask. Every method that touches the canvas works on groups.get(currentPage):
 * addGroupViews and refreshGroupViews draw previewBitmap into one LayerView per item, and the drag
 * callbacks pass a move from one layer on to its siblings. Saving captures saveContainer to a
 * JPEG, which the share and wallpaper flows reuse through request codes 100 and 555.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Solrodor.Camera.Pics.Editor.adapters.ThumbnailAdapter;
import com.Solrodor.Camera.Pics.Editor.utils.Analytics;
import com.Solrodor.Camera.Pics.Editor.utils.BitmapDecoder;
import com.Solrodor.Camera.Pics.Editor.utils.BitmapRotator;
import com.Solrodor.Camera.Pics.Editor.utils.CacheImageStore;
import com.Solrodor.Camera.Pics.Editor.utils.ImageStore;
import com.Solrodor.Camera.Pics.Editor.utils.MediaScanner;
import com.Solrodor.Camera.Pics.Editor.model.ImageGroup;
import com.Solrodor.Camera.Pics.Editor.model.ImageItem;
import com.Solrodor.Camera.Pics.Editor.customComponents.DragListener;
import com.Solrodor.Camera.Pics.Editor.customComponents.HorizontalListView;
import com.Solrodor.Camera.Pics.Editor.customComponents.LayerView;
import com.Solrodor.Camera.Pics.Editor.customComponents.PhotoSortrView;
import com.Solrodor.Camera.Pics.Editor.customComponents.SelectionListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SelectionListener and DragListener, so the layer views and PhotoSortrView report
 * selection and drag events straight back here. State is kept in package-private fields so the
 * helper listener and task classes, which are all constructed with this activity, can read and
 * change it.
 */
public class EditorActivity extends Activity implements SelectionListener, DragListener {
    /**
     * Last relative offsets reported by onItemMoved or onItemDragged. They are overwritten on
     * every event, so they hold only the most recent move.
     */
    public float dragX;
    public float dragY;
    Bitmap previewBitmap;
    Bitmap sourceBitmap;
    RelativeLayout saveContainer;
    RelativeLayout mainContainer;
    RelativeLayout mainLayout;
    BaseAdapter frameAdapter;
    BaseAdapter resolutionAdapter;
    BaseAdapter stickerAdapter;
    BaseAdapter effectAdapter;
    RelativeLayout bgsContainer;
    HorizontalListView bgListView;
    HorizontalScrollView bgScrollView;
    DisplayMetrics displayMetrics;
    PhotoSortrView photoView;
    int unusedCount = 0;
    /**
     * Source of group ids for buildLayoutGroups. It is not reset by groups.clear(), so a second
     * build continues from 18 instead of restarting at 0.
     */
    int groupCounter = 0;
    /**
     * Next free view id for an ImageItem. Each item's id becomes its LayerView id, which the BELOW
     * and RIGHT_OF rules and findViewById depend on. It keeps growing across rebuilds, so ids stay
     * unique for the life of the activity.
     */
    int itemId = 100001;
    /**
     * The layout groups, indexed by currentPage.
     */
    ArrayList<ImageGroup> groups = new ArrayList<ImageGroup>();
    /**
     * Scratch references used while buildLayoutGroups assembles each group. After a build they
     * point at the last group and item created, not at whatever is shown on screen.
     */
    ImageGroup currentGroup;
    ImageItem currentItem;
    /**
     * Index into groups. The shown build creates 18 groups, so valid values run from 0 to 17.
     */
    int currentPage = 0;
    /**
     * Request codes that onActivityResult compares against to tell a picker result from a camera
     * result.
     */
    private static int PICK_REQUEST = 1;
    private static int CAMERA_REQUEST = 0;
    /**
     * Path of the photo being edited. For the camera it is set before the capture starts, because
     * the camera result carries no path and the decode reads this field.
     */
    String imagePath;
    int listMode = 1;
    int modeBarScrollX = 0;
    boolean atStart = true;
    /**
     * Canvas size in pixels. onCreate sets both to the screen width, and buildLayoutGroups copies
     * these numbers into every layout param it creates.
     */
    int cellWidth = 0;
    int cellHeight = 0;
    int cellMargin = 20;
    ImageView saveButton;
    ImageView shareButton;
    ImageView removeButton;
    ImageView effectButton;
    ImageView pinsButton;
    ImageView modeButton;
    ImageView resoButton;
    ImageView closeButton;
    AdView adView;
    /**
     * The running background job, kept so startBackgroundLoad can cancel it before starting
     * another one.
     */
    FilterTask loadTask;
    /**
     * Holds the captured canvas between saveImage's capture and the point where it is recycled;
     * onDestroy recycles it if that point was never reached.
     */
    Bitmap saveBitmap;
    /**
     * Set only on the camera path in onCreate, and read back in onActivityResult to locate the
     * captured file.
     */
    ImageStore imageStore;
    ProgressBar progressBar;
    boolean exitAllowed = false;
    /**
     * Name of the file the camera writes into. The leading dot gives it hidden-file naming.
     */
    String tempFileName = ".savecamera.jpg";
    Analytics analytics;
    WallpaperManager wallpaperManager;
    float densityScale;
    /**
     * The file handed to a share target. onActivityResult deletes it when the share chooser
     * returns with request code 100.
     */
    File shareFile;

    /**
     * Renders a view into a new Bitmap through the view's drawing cache, or returns null when no
     * cache can be built. Focus and pressed state are cleared first so highlight states do not
     * show up in the captured image.
     */
    Bitmap captureView(View view) {
        view.clearFocus();
        view.setPressed(false);
        // Caching is switched on temporarily, and the old flag and background colour are saved so
        // the view's own settings come back afterwards.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // An existing cache built on a non-transparent background is thrown away so the rebuild
        // uses the transparent background set just above.
        if (color != Color.TRANSPARENT) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // The result is taken from the cache before destroyDrawingCache releases it, so the caller
        // gets a bitmap that outlives the cache.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * URI form of the file from getBackgroundFile. The wallpaper crop flow writes into this
     * location and onActivityResult reads it back under request code 555.
     */
    final Uri getBackgroundUri() {
        return Uri.fromFile(getBackgroundFile());
    }

    /**
     * Returns the file Background.jpg inside a folder named after the package at the root of
     * external storage, creating the folder and an empty file if they are missing. Returns null
     * when storage is not mounted. The same path is rebuilt by hand in onActivityResult, so both
     * places must be changed together.
     */
    private File getBackgroundFile() {
        File root = null;
        if (isStorageMounted()) {
            String mydir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + getPackageName()
                    + File.separator;
            File directory = new File(mydir);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            root = new File(mydir, "Background.jpg");
            try {
                // createNewFile leaves an existing file untouched. Any IOException is dropped, and
                // the File object is still returned.
                root.createNewFile();
            } catch (IOException e) {
            }
        }
        return root;
    }

    /**
     * True only for the read-write mounted state; a read-only mount returns false.
     */
    private boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Captures saveContainer, writes it as a quality-100 JPEG into a CacheImageStore and returns
     * the file for that name. With setBackground true the name is the fixed .share.jpg, so each
     * share overwrites the last one; otherwise the name is the current time in milliseconds
     * followed by .jpg, so each save gets a new file. The file is returned even when writing
     * failed.
     */
    public File saveImage(boolean setBackground) {

        // Asks for a collection before the full-size capture allocates another large bitmap.
        System.gc();

        saveBitmap = captureView(saveContainer);
        // A local store, separate from the imageStore field that is set only on the camera path.
        ImageStore imageStore = new CacheImageStore(this);
        String name = "";
        try {
            if (setBackground) {
                name = ".share.jpg";
            } else {
                name = String.valueOf(System.currentTimeMillis()) + ".jpg";
            }
            OutputStream out = imageStore
                    .openOutput(name);
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The finished file is handed to MediaScanner once the stream is flushed and closed.
            new MediaScanner(this, imageStore.getFile(name));
            // The capture is recycled here, and the field is cleared so onDestroy does not recycle
            // it a second time.
            saveBitmap.recycle();
            saveBitmap = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageStore.getFile(name);

    }

    /**
     * Adds one LayerView for each item of the current group to mainLayout. Giving each view its
     * item's id lets the RIGHT_OF and BELOW rules stored in the layout params resolve against the
     * sibling views, and lets findViewById reach the views later. The image is sized from the
     * item's layout params, which every item created by buildLayoutGroups carries.
     */
    public void addGroupViews() {

        for (int i = 0; i < groups.get(currentPage).getItems().size(); i++) {
            LayerView lView = new LayerView(this, this,
                    groups.get(currentPage).getItems().get(i).getType());
            lView.setId(groups.get(currentPage).getItems().get(i).getId());
            if (groups.get(currentPage).getItems().get(i).getLayoutParams() != null) {
                lView.setLayoutParams(groups.get(currentPage).getItems().get(i).getLayoutParams());
            }

            lView.setImage(
                    previewBitmap,
                    groups.get(currentPage).getItems().get(i).getLayoutParams().width,
                    groups.get(currentPage).getItems().get(i).getLayoutParams().height, true);
            mainLayout.addView(lView);

        }

    }

    @Override
    public void onItemClicked(int id) {

    }

    /**
     * Passes a move on from the layer that reported it to every other layer of the current group.
     * The source id is skipped so that view does not get its own movement a second time, and ids
     * with no view on screen are ignored through the null check.
     */
    @Override
    public void onItemMoved(int id, float relativeX, float relativeY) {
        dragX = relativeX;
        dragY = relativeY;
        for (int i = 0; i < groups.get(currentPage).getItems().size(); i++) {
            if (id != groups.get(currentPage).getItems().get(i).getId()) {
                LayerView lView = (LayerView) findViewById(
                        groups.get(currentPage).getItems().get(i).getId());
                if (lView != null) {
                    lView.applyMove(relativeX, relativeY);
                }
            }
        }
    }

    /**
     * Sends the file to the send-image targets whose package or activity name contains app. The
     * names are lowercased before matching, so app must be given in lowercase. The first matching
     * intent becomes the chooser's main entry and the rest are listed as EXTRA_INITIAL_INTENTS.
     * The chooser is started with request code 100, which onActivityResult uses to delete
     * shareFile afterwards.
     */
    public void shareToApps(String app, File file, String hashStr) {

        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        Intent share = new Intent(Intent.ACTION_SEND);
        // All activities that accept ACTION_SEND with image/jpeg are queried first, and each one
        // is then filtered by name.
        share.setType("image/jpeg");
        List<ResolveInfo> resInfo = getPackageManager()
                .queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {

                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.setType("image/jpeg");
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains(
                        app)
                        || resolveInfo.activityInfo.name.toLowerCase().contains(
                        app)) {

                    targetedShare.putExtra(Intent.EXTRA_TEXT, hashStr);
                    targetedShare.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(file));

                    // setPackage pins each intent to the matched app, so picking it in the chooser
                    // skips any second app list.
                    targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }
            Intent chooserIntent = Intent.createChooser(
                    targetedShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, 100);
        }

    }

    /**
     * True when getApplicationInfo finds the package named in the string, false when it throws
     * NameNotFoundException.
     */
    boolean isFacebookInstalled(Context c) {
        PackageManager pm = c.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getApplicationInfo("com.facebook.katana", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Redraws previewBitmap into the LayerViews that already exist for the current group, found by
     * item id, at each item's layout size. Unlike addGroupViews it creates no views, so items with
     * no view on screen are skipped.
     */
    public void refreshGroupViews() {
        for (int i = 0; i < groups.get(currentPage).getItems().size(); i++) {
            LayerView lView = (LayerView) findViewById(
                    groups.get(currentPage).getItems().get(i).getId());
            if (lView != null) {
                lView.setImage(
                        previewBitmap,
                        groups.get(currentPage).getItems().get(i).getLayoutParams().width,
                        groups.get(currentPage).getItems().get(i).getLayoutParams().height,
                        false);
            }
        }
    }

    /**
     * An id of -1 shows the remove_btnsel drawable; every other id shows remove_btn.
     */
    @Override
    public void updateRemoveIcon(int id) {
        if (id == -1) {
            removeButton.setImageResource(R.drawable.remove_btnsel);
        } else {
            removeButton.setImageResource(R.drawable.remove_btn);
        }
    }

    /**
     * Same fan-out as onItemMoved, but it calls applyDrag on the sibling layers.
     */
    @Override
    public void onItemDragged(int id, float relativeX, float relativeY) {
        dragX = relativeX;
        dragY = relativeY;
        for (int i = 0; i < groups.get(currentPage).getItems().size(); i++) {
            if (id != groups.get(currentPage).getItems().get(i).getId()) {
                LayerView lView = (LayerView) findViewById(
                        groups.get(currentPage).getItems().get(i).getId());
                if (lView != null) {
                    lView.applyDrag(relativeX, relativeY);
                }
            }
        }

    }

    /**
     * Returns true when at least one image/jpeg send target has a package or activity name
     * containing "twi". The intents built in the loop are not started here.
     */
    boolean isTwitterInstalled(Context c) {
        // The match uses a substring, so any package or activity whose lowercased name contains
        // those three letters counts as found.
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        boolean twitterFound = false;
        String hint = "Checkout my new photo! :) ";

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        List<ResolveInfo> resInfo = c.getPackageManager()
                .queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {

                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.setType("image/jpeg");
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains(
                        "twi")
                        || resolveInfo.activityInfo.name.toLowerCase().contains(
                        "twi")) {
                    twitterFound = true;
                    targetedShare.putExtra(Intent.EXTRA_TEXT, hint);
                    targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }
        }
        return twitterFound;
    }

    /**
     * Builds the fixed list of 18 layout groups in page order: one single cell, four with two
     * halves side by side, four with two halves stacked, four two-by-two grids, a two-column by
     * three-row grid, a three-column by two-row grid, a three-by-three grid and two four-by-four
     * grids. Every cell size is taken from cellWidth and cellHeight at call time, so this must run
     * after onCreate has set them. The integer type given to each item is passed to its LayerView.
     */
    public void buildLayoutGroups() {
        // add single photo layout group
        groups.clear();
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Group 0 gets item id 100001, and itemId moves to 100002 ready for the next group.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                cellWidth, cellHeight);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentGroup.addItem(currentItem);
        currentItem.setLayoutParams(lParams);
        groups.add(currentGroup);
        // add two photos horizontal
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Two cells of half the canvas width. On a 1080-pixel screen each is 540 by 1080.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        RelativeLayout.LayoutParams lParams1 = new RelativeLayout.LayoutParams(
                cellWidth / 2, cellHeight);
        // The rule has to read currentItem's id before currentItem is replaced, because the rule
        // stores the left cell's id and RelativeLayout places the right cell next to the view with
        // that id.
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        // Ids run on without gaps here: group 1 gets 100002 and 100003, and itemId ends at 100004
        // for the next group.
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(1);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);

        // add two photos horizontal
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        // Same two halves as the group before, with the item types in the other order.
        currentItem.setType(1);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);

        // add two photos horizontal
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(4);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);

        // add two photos horizontal
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);

        // add two photos vertical
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Two cells of half the canvas height stacked; the second is placed BELOW the first by id.
        lParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight / 2);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);
        // add two photos vertical
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        lParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight / 2);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(4);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);
        // add two photos vertical
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        lParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight / 2);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        // Item types vary between these stacked groups while the geometry stays the same; only the
        // type value reaches LayerView.
        currentItem.setType(2);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);
        // add two photos vertical
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        lParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight / 2);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(2);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);

        // add four photos in a two by two grid
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Quarter cells. Items are added in the order top-left, bottom-left, top-right,
        // bottom-right, not row by row.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        // The top-left id is kept because both cells of the right column anchor on it after
        // currentItem has moved on.
        int prevID = currentItem.getId();

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams.addRule(RelativeLayout.RIGHT_OF, prevID);
        // This extra increment on top of the one after the previous item leaves gaps in the ids.
        // In this group they come out as 100018, 100019, 100021 and 100023. Ids stay unique and
        // rising, which is all the layout rules and findViewById rely on.
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        // Bottom-right needs two rules: BELOW the top-right cell, which is currentItem at this
        // point, and RIGHT_OF the top-left anchor.
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        lParams1.addRule(RelativeLayout.RIGHT_OF, prevID);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);


        groups.add(currentGroup);

        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Same two-by-two geometry as the group before, with mixed item types.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(1);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        int prevID1 = currentItem.getId();

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(3);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams.addRule(RelativeLayout.RIGHT_OF, prevID1);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        lParams1.addRule(RelativeLayout.RIGHT_OF, prevID1);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(2);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);


        groups.add(currentGroup);

        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Another two-by-two grid; only the item types differ.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        int prevID2 = currentItem.getId();

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(2);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams.addRule(RelativeLayout.RIGHT_OF, prevID2);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(1);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        lParams1.addRule(RelativeLayout.RIGHT_OF, prevID2);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(3);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);


        groups.add(currentGroup);

        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Last two-by-two variant, again differing only in item types.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(2);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        int prevID3 = currentItem.getId();

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams.addRule(RelativeLayout.RIGHT_OF, prevID3);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(3);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 2);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        lParams1.addRule(RelativeLayout.RIGHT_OF, prevID3);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(1);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);


        groups.add(currentGroup);

        // add six photos in three rows of two
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Two columns by three rows. A cell is half the width and a third of the height, so on
        // 1080 pixels each is 540 by 360.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 3);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        // The top-left id is the anchor for the cell below it and for both right-column cells.
        int prevID4 = currentItem.getId();

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 3);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 3);
        lParams.addRule(RelativeLayout.RIGHT_OF, prevID4);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 3);
        lParams1.addRule(RelativeLayout.BELOW, currentItem.getId());
        lParams1.addRule(RelativeLayout.RIGHT_OF, prevID4);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        // The middle-right cell is remembered so both bottom-row cells can be placed BELOW it.
        int prevID5 = currentItem.getId();

        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 3);
        lParams.addRule(RelativeLayout.BELOW, prevID5);
        // ALIGN_PARENT_LEFT pins the bottom-left cell to the left edge, since its only other rule
        // is vertical.
        lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 2, cellHeight / 3);
        lParams.addRule(RelativeLayout.BELOW, prevID5);
        // The bottom-right cell goes RIGHT_OF the bottom-left cell just added, which is still
        // currentItem here.
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);


        groups.add(currentGroup);

        // add six photos in two rows of three
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Three columns by two rows. Cells are a third of the width and half the height. With
        // integer division a width of 1000 gives cells of 333, so the row is 999 pixels wide.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 2);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        // The first cell of the top row anchors the whole bottom row through BELOW.
        int prevID6 = currentItem.getId();

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 2);
        // Each top-row cell is chained RIGHT_OF the cell before it, through currentItem's id.
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 2);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        // The first bottom-row cell has only BELOW, so it starts at the left edge.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 2);
        lParams.addRule(RelativeLayout.BELOW, prevID6);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 2);
        // The other bottom-row cells take BELOW the anchor plus RIGHT_OF the previous cell.
        // Because every cell has the same height, one anchor for the whole row is enough.
        lParams.addRule(RelativeLayout.BELOW, prevID6);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 2);
        lParams.addRule(RelativeLayout.BELOW, prevID6);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);

        // add nine photos in a three by three grid
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Three-by-three grid with every item of type 0. Each row after the first is placed below
        // the last cell of the row above it.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 3);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        // Anchor for row two; every cell in row two is BELOW this top-left cell.
        int prevID7 = currentItem.getId();

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 3);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 3);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 3);
        lParams.addRule(RelativeLayout.BELOW, prevID7);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 3);
        lParams.addRule(RelativeLayout.BELOW, prevID7);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 3);
        lParams.addRule(RelativeLayout.BELOW, prevID7);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        // The last cell of row two is kept as the anchor for row three.
        int prevID8 = currentItem.getId();
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 3);
        // A row's first cell has no RIGHT_OF rule and so lands at the left edge; the cells after
        // it chain RIGHT_OF the previous one.
        lParams.addRule(RelativeLayout.BELOW, prevID8);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 3);
        lParams.addRule(RelativeLayout.BELOW, prevID8);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 3, cellHeight / 3);
        lParams.addRule(RelativeLayout.BELOW, prevID8);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);
        groups.add(currentGroup);

        // add sixteen photos in a four by four grid
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Four-by-four grid. A cell is a quarter of the canvas each way, so 270 by 270 on a
        // 1080-pixel screen.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        // Anchor for row two.
        int prevID9 = currentItem.getId();

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        // Row two repeats the pattern used for the smaller grids: BELOW the anchor, chained left
        // to right.
        lParams.addRule(RelativeLayout.BELOW, prevID9);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID9);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID9);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID9);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        // The last cell of row two anchors row three.
        int prevID10 = currentItem.getId();
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID10);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID10);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID10);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID10);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        // The last cell of row three anchors row four.
        int prevID11 = currentItem.getId();
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID11);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID11);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID11);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID11);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);
        // That makes 16 items, and this uniform grid is page 16 in groups.
        groups.add(currentGroup);

        // add sixteen photos in a four by four grid with mixed types
        currentGroup = new ImageGroup();
        currentGroup.setId(groupCounter);
        groupCounter++;
        // Same four-by-four geometry as the group before, with item types varying from cell to
        // cell.
        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        // Anchor for row two of this grid.
        int prevID12 = currentItem.getId();

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(1);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams1 = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams1.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(1);
        currentItem.setLayoutParams(lParams1);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID12);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(2);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID12);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(3);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID12);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(2);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID12);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        // The last cell of row two anchors row three.
        int prevID13 = currentItem.getId();
        itemId++;
        currentItem.setType(3);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID13);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID13);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(1);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID13);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(0);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID13);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        // The last cell of row three anchors row four.
        int prevID14 = currentItem.getId();
        itemId++;
        currentItem.setType(1);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID14);
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(2);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID14);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(3);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID14);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(2);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);

        lParams = new RelativeLayout.LayoutParams(cellWidth / 4, cellHeight / 4);
        lParams.addRule(RelativeLayout.BELOW, prevID14);
        lParams.addRule(RelativeLayout.RIGHT_OF, currentItem.getId());
        itemId++;
        currentItem = new ImageItem();
        currentItem.setId(itemId);
        itemId++;
        currentItem.setType(3);
        currentItem.setLayoutParams(lParams);
        currentGroup.addItem(currentItem);
        // This is the 18th group, at index 17, the highest value currentPage may take.
        groups.add(currentGroup);
    }

    /**
     * True when the package named in the string is installed, using the same getApplicationInfo
     * check as isFacebookInstalled.
     */
    boolean isInstagramInstalled(Context c) {
        PackageManager pm = c.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getApplicationInfo("com.instagram.android", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Shows the save and share buttons again and hides the thumbnail strip. The selection reset is
     * posted to the list view so it runs after the strip's visibility change has been processed.
     */
    public void showMainControls() {
        saveButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        bgsContainer.setVisibility(View.GONE);
        bgListView.post(new Runnable() {
            public void run() {
                bgListView.setSelection(0);
            }
        });

    }

    /**
     * Entry point once sourceBitmap is set. With no source it closes the activity. Otherwise it
     * makes previewBitmap from the source, which is the bitmap the layer views draw, hides the
     * strip, and starts a new FilterTask after cancelling any task still running, so two loads
     * never write the preview at the same time.
     */
    public void startBackgroundLoad() {
        // will be called after picking photo from gallery or after capture on
        // camera
        if (sourceBitmap == null) {
            finish();
            return;
        }
        previewBitmap = Bitmap.createBitmap(sourceBitmap);

        bgsContainer.setVisibility(View.INVISIBLE);
        if (loadTask != null)
            loadTask.cancel(true);

        loadTask = new FilterTask(EditorActivity.this);
        loadTask.execute(new Integer[]{0, 0});

    }


    /**
     * Handles five cases in order. Request 100 (share chooser) deletes the shared file, hands it
     * to MediaScanner and reports to analytics. A picker result loads the chosen image. A camera
     * result decodes the temp capture. Request 555 sets the cropped Background.jpg as the
     * wallpaper. Anything else closes the activity, including a cancelled pick, a cancelled
     * capture or a 555 result that is not RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            //clean if share
            if (shareFile != null) {
                shareFile.delete();
                new MediaScanner(this, shareFile);
                progressBar.setVisibility(View.GONE);
            }
            analytics.report(MainActivity.incrementCounter());
        } else if (requestCode == PICK_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns the path and a flag in the extras single_path and
            // single_isOnSdCard.
            imagePath = data.getStringExtra("single_path");
            boolean onSdCard = data.getBooleanExtra("single_isOnSdCard", false);
            if (onSdCard) {
                // The decode asks for screen width in both dimensions, to match the square canvas.
                // EXIF rotation is applied only to files on storage; provider images are decoded
                // without it.
                sourceBitmap = BitmapDecoder.decodeFile(imagePath,
                        displayMetrics.widthPixels, displayMetrics.widthPixels);
                if (sourceBitmap != null)
                    sourceBitmap = BitmapRotator.applyExifRotation(imagePath,
                            sourceBitmap);
            } else {
                sourceBitmap = BitmapDecoder.decodeFromProvider(this, imagePath,
                        displayMetrics.widthPixels, displayMetrics.widthPixels);
            }
            if (sourceBitmap != null) {
                startBackgroundLoad();
            } else {
                // An image that fails to decode shows loadImageError and closes the editor, since
                // nothing is left to edit.
                Toast.makeText(this,
                        getString(R.string.loadImageError), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // imagePath was set to the temp file in onCreate before the camera started, so the
            // decode reads that same file.
            new MediaScanner(this, imageStore.getFile(tempFileName));
            sourceBitmap = BitmapDecoder.decodeFile(imagePath,
                    displayMetrics.widthPixels, displayMetrics.widthPixels);
            sourceBitmap = BitmapRotator.applyExifRotation(imagePath, sourceBitmap);
            startBackgroundLoad();
        } else if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
            // Must match the path built in getBackgroundFile, because this branch reads the file
            // the crop wrote there.
            String mydir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + getPackageName()
                    + File.separator;
            String path = mydir + "Background.jpg";
            if (data.getExtras() != null) {
                // Decoded at full screen width and height for the wallpaper rather than at the
                // square canvas size. The bitmap is recycled only after setBitmap succeeds.
                Bitmap croppedBitmap = BitmapDecoder.decodeFile(path,
                        displayMetrics.widthPixels, displayMetrics.heightPixels);
                try {
                    wallpaperManager.setBitmap(croppedBitmap);

                    Toast.makeText(this,
                            getString(R.string.wallpaperSuccessfullySet),
                            Toast.LENGTH_SHORT).show();
                    if (croppedBitmap != null)
                        croppedBitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            finish();
        }

    }


    /**
     * From the main controls, Back either finishes at once when exitAllowed is set or asks first
     * through a non-cancelable dialog. From any other mode it returns to the main controls,
     * scrolls the mode bar back through ScrollRunnable and reports to analytics instead of
     * leaving.
     */
    @Override
    public void onBackPressed() {
        if (atStart) {
            if (exitAllowed) {
                finish();
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(getString(R.string.exitDialog)).setCancelable(false)
                        .setPositiveButton(R.string.yes, new ExitDialogListener(EditorActivity.this))
                        .setNegativeButton(R.string.no, new EditorDismissListener(EditorActivity.this));
                AlertDialog filtersDialog = dialogBuilder.create();
                filtersDialog.show();
            }
        } else {
            atStart = true;
            showMainControls();
            bgScrollView.post(new ScrollRunnable(EditorActivity.this));
            analytics.report(MainActivity.incrementCounter());
        }
    }

    /**
     * Wires the screen in a fixed order. Views and listeners come first. The canvas size comes
     * from the display metrics, and only after that are the layout groups built, because their
     * cell sizes are read at build time. The image source is launched last, so its result arrives
     * with every field already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        analytics = new Analytics(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        wallpaperManager = WallpaperManager.getInstance(this);

        saveContainer = (RelativeLayout) findViewById(R.id.imageForSaveR);
        mainLayout = (RelativeLayout) findViewById(R.id.mainR);
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainerR);

        adView = (AdView) this.findViewById(R.id.adView);
        // An ad is requested only when Google Play services reports SUCCESS; otherwise the AdView
        // stays empty.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        displayMetrics = getResources().getDisplayMetrics();

        // Screen diagonal in inches: the pixel diagonal divided by densityDpi. For example,
        // 1080×1920 at 480 dpi gives about 2203 / 480 ≈ 4.6, which leaves the scale at density,
        // while 1600×2560 at 320 dpi gives about 3019 / 320 ≈ 9.4, which doubles it. Diagonals
        // above 6 and up to 9 inches get a factor of 1.5.
        double inches = Math.sqrt(displayMetrics.widthPixels * displayMetrics.widthPixels + displayMetrics.heightPixels * displayMetrics.heightPixels) / displayMetrics.densityDpi;
        densityScale = displayMetrics.density;
        if (inches > 9) {
            densityScale *= 2;
        } else if (inches > 6) {
            densityScale *= 1.5;
        }

        // Both sides come from the width, so the canvas is square and as wide as the screen.
        cellWidth = displayMetrics.widthPixels;
        cellHeight = displayMetrics.widthPixels;

        shareButton = (ImageView) findViewById(R.id.shareI);
        shareButton.setOnClickListener(new ShareClickListener(this));

        saveButton = (ImageView) findViewById(R.id.saveI);
        saveButton.setOnClickListener(new SaveOptionsClickListener(this));

        shareButton = (ImageView) findViewById(R.id.shareI);

        bgScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        bgsContainer = (RelativeLayout) findViewById(R.id.bgsContainerR);
        bgsContainer.setVisibility(View.VISIBLE);
        // Four ThumbnailAdapter instances, each given its own mode number, are built once here.
        // The strip starts on stickerAdapter.
        stickerAdapter = new ThumbnailAdapter(this, 2);
        resolutionAdapter = new ThumbnailAdapter(this, 1);
        frameAdapter = new ThumbnailAdapter(this, 0);
        effectAdapter = new ThumbnailAdapter(this, 3);

        bgListView = (HorizontalListView) findViewById(R.id.bgListViewH);

        removeButton = (ImageView) findViewById(R.id.removeI);
        removeButton.setOnClickListener(new ApplyClickListener(this));

        effectButton = (ImageView) findViewById(R.id.effectI);
        effectButton.setOnClickListener(new EffectModeClickListener(this));

        pinsButton = (ImageView) findViewById(R.id.pinsI);
        pinsButton.setOnClickListener(new StickerModeClickListener(this));

        modeButton = (ImageView) findViewById(R.id.modeI);
        modeButton.setOnClickListener(new FrameModeClickListener(this));

        resoButton = (ImageView) findViewById(R.id.resoI);
        resoButton.setOnClickListener(new ResolutionModeClickListener(this));

        closeButton = (ImageView) findViewById(R.id.closeI);
        closeButton.setOnClickListener(new ShowModesClickListener(this));

        bgListView.setAdapter(stickerAdapter);

        // ItemSelectListener receives the tapped thumbnail index from the shared strip.
        bgListView.setOnItemClickListener(new ItemSelectListener(EditorActivity.this));

        //set groups

        ArrayList items = new ArrayList();
        // PhotoSortrView starts with an empty raw item list and reports back to this activity as
        // its listener.
        photoView = (PhotoSortrView) findViewById(R.id.imageI);
        photoView.setListener(this);
        photoView.setItems(items);
        photoView.refresh();

        buildLayoutGroups();
        Bundle extras = getIntent().getExtras();

        // The camera path points EXTRA_OUTPUT at the temp file and records its path in imagePath
        // first. The path is needed later because the result branch decodes from imagePath. With
        // no extras, or camera false, the custom mirror.ACTION_PICK picker is started instead.
        if (extras != null) {
            boolean camera = extras.getBoolean("camera", false);
            if (camera) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                imageStore = new CacheImageStore(this);
                imagePath = imageStore.getFile(tempFileName).getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageStore
                        .getFile(tempFileName)));
                startActivityForResult(intent, CAMERA_REQUEST);
            } else {
                Intent photoPickerIntent = new Intent("mirror.ACTION_PICK");
                startActivityForResult(photoPickerIntent, PICK_REQUEST);
            }
        } else {
            Intent photoPickerIntent = new Intent("mirror.ACTION_PICK");
            startActivityForResult(photoPickerIntent, PICK_REQUEST);
        }
    }


    /**
     * Releases the photo view and recycles the three bitmaps this activity owns. Each field is set
     * to null after recycling, so a later null check cannot reach a recycled bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoView != null) {
            photoView.release();
        }
        if (saveBitmap != null) {
            saveBitmap.recycle();
            saveBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }


}
