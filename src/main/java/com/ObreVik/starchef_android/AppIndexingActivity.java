/*
 * Records an app-indexing view of one fixed page through Play services, using static calls from
 * the Unity host rather than Activity lifecycle overrides. onCreate builds the shared client and
 * fills in the static title, description and URL. onStart connects and begins the view, and onStop
 * ends it. The calls must come in that order, since both later methods read the client and the
 * fields that onCreate sets.
 */
package com.ObreVik.starchef_android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.unity3d.player.UnityPlayer;

public class AppIndexingActivity {

    /**
     * Static page metadata, set once in onCreate and read by getAction and the log messages.
     */
    private static String mUrl, mTitle, mDescription;
    private static GoogleApiClient mClient;
    
    public static void onCreate(Bundle savedInstanceState) {
		Activity _activity = UnityPlayer.currentActivity;
		_activity.getApplication();
        // The client is tied to the Unity player's current Activity and adds only the App Indexing
        // API.
        mClient = new GoogleApiClient.Builder(_activity).addApi(AppIndex.API).build();
        mUrl = "android-app://com.ObreVik.starchef_android/android-app/";
        mTitle = "Build your own classy restaurant with Star Chef cooking game";
		mDescription = "Cook and master appetising world cuisine and aim for the Ultimate Reward - to become a Star Chef"
				+ ",Build a world-class kitchen with top-of-the-line cooking appliances"
				+ ",Hire and manage a skilled staff that can keep your kitchen in ship-shape"
				+ ",Customise and build the restaurant of your dreams with variety of wall and floor decors, stylish tables, fountains and more"
				+ ",Grow fresh produce from your very own backyard"
				+ ",Serve delicious food to the hungry foodies that visit your Restaurant!";
    }

    /**
     * Builds a fresh view action on each call from the static fields, so start and end describe
     * the same page as long as onCreate ran before both.
     */
    public static Action getAction() {
        Thing object = new Thing.Builder()
                .setName(mTitle)
                .setDescription(mDescription)
                .setUrl(Uri.parse(mUrl))
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    public static void onStart() {
        mClient.connect();
        // Call the App Indexing API start method
        PendingResult<Status> result = AppIndex.AppIndexApi.start(mClient, getAction());
		// The result arrives asynchronously, and only the logged outcome depends on it.
		result.setResultCallback(new ResultCallback<Status>() {
			@Override
			public void onResult(@NonNull Status status) {

				if (status.isSuccess()) {
					Log.d(AppIndexingActivity.class.getName(), "App Indexing API Recorded page" + mTitle + " view successfully.");
				}
				else {
					Log.e(AppIndexingActivity.class.getName(), "App Indexing API: There was an error recording the page view." + status.toString());
				}
			}
		});
    }

    /**
     * Must follow onStart, since it reuses mClient without connecting it again.
     */
    public static void onStop() {
        // Call the App Indexing API end method
		PendingResult<Status> result = AppIndex.AppIndexApi.end(mClient, getAction());
		result.setResultCallback(new ResultCallback<Status>() {
			@Override
			public void onResult(@NonNull Status status) {

				if (status.isSuccess()) {
					Log.d(AppIndexingActivity.class.getName(), "App Indexing API Recorded page " + mTitle + " view end successfully.");
				}
				else {
					Log.e(AppIndexingActivity.class.getName(), "App Indexing API: There was an error recording the page view." + status.toString());
				}
		        // Disconnecting inside the callback waits until the end request has reported, and
		        // it runs whether that request succeeded or failed.
		        mClient.disconnect();
			}
		});

    }

}
