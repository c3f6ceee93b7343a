/*
 * Writes one info log line per call, naming the context's class so each screen's events can be
 * told apart; report logs the caller's counter as given.
 */
package com.Solrodor.Camera.Pics.Editor.utils;

import android.content.Context;
import android.util.Log;

/**
 * Tells analytics about user actions. There is no analytics service: events go to the log.
 */
public class Analytics {
    static final String TAG = "Analytics";
    final Context context;

    public Analytics(Context context) {
        this.context = context;
    }

    /**
     * Reports an action with the app's action counter.
     */
    public void report(int counter) {
        Log.i(TAG, "action " + counter + " in " + context.getClass().getSimpleName());
    }

    public void onExit() {
        Log.i(TAG, "exit from " + context.getClass().getSimpleName());
    }
}
