/*
 * Stand-in for Google Play services' banner ad view, which no registry here serves. It is a plain
 * empty view that inflates from a layout; loadAd shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the real AdView, which throws IllegalStateException when its ad size or ad unit ID is
     * unset, this stub checks nothing.
     */
    public void loadAd(AdRequest request) {
    }
}
