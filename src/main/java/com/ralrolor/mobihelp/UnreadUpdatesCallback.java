package com.ralrolor.mobihelp;

public interface UnreadUpdatesCallback {
	/** On the main thread; count is null on a failure. */
	void onResult(MobihelpCallbackStatus status, Integer count);
}
