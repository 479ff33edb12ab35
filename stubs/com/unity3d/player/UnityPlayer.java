package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Unity engine's player: the activity Unity sets, and messages to its game objects, logged with tag Unity. */
public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Only logs, whereas Unity calls the named method on the named game object.
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
