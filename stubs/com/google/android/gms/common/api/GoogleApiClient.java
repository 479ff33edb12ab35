package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Google Play services' API client: connects at once and keeps the actions started on it. */
public class GoogleApiClient {
	public boolean connected;
	public final Set<String> actions = new HashSet<>();

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder addApi(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}
}
