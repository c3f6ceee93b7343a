/*
 * Counts AdView.loadAd calls through a Robolectric shadow while opening the picker and the editor.
 * It does this first without and then with a Play Services package installed on the shadow package
 * manager. The test expects no requests without that package and one per screen with it.
 */
package com.Solrodor.Camera.Pics.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The ads package must be instrumented, or the shadow would not replace AdView's methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsTest.RecordingAdView.class, instrumentedPackages = "com.google.android.gms.ads")
public class AdsTest {

    /** Counts the ad requests that the screens make. */
    @Implements(AdView.class)
    public static class RecordingAdView extends org.robolectric.shadows.ShadowView {
        /**
         * Static, so the shadows for both screens add to one count; it is reset before each
         * opening.
         */
        static int requests;

        @Implementation
        protected void loadAd(AdRequest request) {
            requests++;
        }
    }

    private static int requestsOnOpening() {
        RecordingAdView.requests = 0;
        Activity picker = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent("mirror.ACTION_PICK"))
                .setup().get();
        Activity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        // The ad views must exist even when no request is made.
        assertNotNull(picker.findViewById(R.id.adView));
        assertNotNull(editor.findViewById(R.id.adView));
        return RecordingAdView.requests;
    }

    @Test
    public void thePickerAndEditorAskForAdsOnlyWithPlayServices() {
        TestSupport.mediaProvider();
        assertEquals(0, requestsOnOpening());
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        assertEquals(2, requestsOnOpening());
    }
}
