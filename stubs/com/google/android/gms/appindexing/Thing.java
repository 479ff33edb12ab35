package com.google.android.gms.appindexing;

import android.net.Uri;

/** Stand-in for Google Play services' indexed thing: a name, a description and a url. */
public class Thing {
	final String key;

	Thing(String key) {
		this.key = key;
	}

	public static class Builder {
		private String name, description;
		private Uri url;

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setUrl(Uri url) {
			this.url = url;
			return this;
		}

		public Thing build() {
			return new Thing(name + "|" + description + "|" + url);
		}
	}
}
