package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Stand-in for Google Play services' App Indexing API: records the actions started on a connected client. */
public final class AppIndex {
	public static final Object API = "AppIndex.API";

	public static final class AppIndexApi {
		public static PendingResult<Status> start(GoogleApiClient client, Action action) {
			if (client.connected) {
				client.actions.add(action.key);
			}
			return new PendingResult<>(new Status(client.connected ? null : "client not connected"));
		}

		public static PendingResult<Status> end(GoogleApiClient client, Action action) {
			boolean ended = client.actions.remove(action.key);
			return new PendingResult<>(new Status(ended ? null : "action was not started: " + action.key));
		}
	}
}
