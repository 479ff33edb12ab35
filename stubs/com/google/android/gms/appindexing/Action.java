package com.google.android.gms.appindexing;

/** Stand-in for Google Play services' app indexing action: the same type and thing make the same key. */
public class Action {
	public static final String TYPE_VIEW = "http://schema.org/ViewAction";
	public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

	final String key;

	Action(String key) {
		this.key = key;
	}

	public static class Builder {
		private final String type;
		private Thing object;

		public Builder(String type) {
			this.type = type;
		}

		public Builder setObject(Thing object) {
			this.object = object;
			return this;
		}

		public Builder setActionStatus(String status) {
			return this;
		}

		public Action build() {
			return new Action(type + "|" + object.key);
		}
	}
}
