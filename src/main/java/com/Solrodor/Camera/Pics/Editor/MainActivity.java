/*
 * Start screen with a title image and gallery and camera buttons whose touch listeners open the
 * editor. The views start hidden in onCreate and are sized and shown once the window gains focus,
 * when the screen metrics are read. It also holds two static helpers: a process-wide counter that
 * share listeners raise before each analytics report, and a camera-feature check used by the
 * camera button.
 */
package com.Solrodor.Camera.Pics.Editor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Solrodor.Camera.Pics.Editor.utils.Analytics;

public class MainActivity extends Activity {

    ImageView titleImage;
    ImageView cameraButton;
    ImageView galleryButton;
    String storageState;
    LinearLayout bottomContainer;
    Analytics analytics;
    /**
     * Shared across instances. incrementCounter raises it and returns the new value, so the first
     * call returns 1.
     */
    public static int counter = 0;

    public static int incrementCounter() {
        counter++;
        return counter;
    }

    public static boolean hasCamera(Context ctx) {
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Analytics gets its exit call before super.onBackPressed finishes the activity.
     */
    @Override
    public void onBackPressed() {
        analytics.onExit();
        super.onBackPressed();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        analytics=new Analytics(this);
        // Read once here, and GalleryButtonTouchListener checks this stored value.
        storageState = Environment.getExternalStorageState(); //Get the state of our external storage

        titleImage = (ImageView) findViewById(R.id.titleI);
        // The three views stay invisible until onWindowFocusChanged sizes them and makes them
        // visible.
        titleImage.setVisibility(View.INVISIBLE);

        galleryButton = (ImageView) findViewById(R.id.galeryI);
        galleryButton.setVisibility(View.INVISIBLE);

        cameraButton = (ImageView) findViewById(R.id.cameraI);
        cameraButton.setVisibility(View.INVISIBLE);

        bottomContainer = (LinearLayout) findViewById(R.id.bottomContainerL);

        galleryButton.setOnTouchListener(new GalleryButtonTouchListener(this));

        cameraButton.setOnTouchListener(new CameraButtonTouchListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Runs on every focus gain and reapplies the same sizes each time.
        if (hasFocus) {
            //Calculate the dimensions of our device
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float deviceWidth = metrics.widthPixels; //screen width in pixels
            float deviceHeight = metrics.heightPixels; //screen height in pixels

            titleImage.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);

            //the title image is 720*920, scaled to the screen width
            int titleImageHeight =  (int) (deviceWidth / 720  * 920);
            // With a width of 1080, the title is 1080 / 720 * 920 = 1380 pixels tall, full width,
            // pinned to the top and centered.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)deviceWidth, titleImageHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            titleImage.setLayoutParams(params);

            // Halves the space under the title, then subtracts half the gallery button's laid-out
            // height. On a 1920 pixel tall screen with a 1380 title and a 200 pixel button: (1920
            // - 1380) / 2 = 270, then 270 - 100 = 170.
            int imageHeight = (int) ((deviceHeight - titleImageHeight) / 2);
            int bottomMargin = imageHeight - galleryButton.getHeight() / 2;

            RelativeLayout.LayoutParams bottomContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // A zero or negative margin is not applied, leaving the container flush with the
            // bottom.
            if (bottomMargin > 0) {
                bottomContainerParams.setMargins(0, 0, 0, bottomMargin);
            }


            bottomContainer.setLayoutParams(bottomContainerParams);
        }
        super.onWindowFocusChanged(hasFocus);
    }

}
