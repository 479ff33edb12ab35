package com.ralrolor.mobihelp;

public enum FeedbackType {
	ANONYMOUS, NAME_REQUIRED, NAME_AND_EMAIL_REQUIRED
}
