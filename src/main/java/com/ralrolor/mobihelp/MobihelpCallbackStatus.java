package com.ralrolor.mobihelp;

public enum MobihelpCallbackStatus {
	STATUS_SUCCESS, STATUS_FAILURE
}
