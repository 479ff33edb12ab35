package com.ralrolor.mobihelp;

public class MobihelpConfig {
	final String domain, appKey, appSecret;
	boolean autoReplyEnabled = false;
	FeedbackType feedbackType = FeedbackType.NAME_AND_EMAIL_REQUIRED;

	public MobihelpConfig(String domain, String appKey, String appSecret) {
		this.domain = domain;
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public void setAutoReplyEnabled(boolean autoReplyEnabled) {
		this.autoReplyEnabled = autoReplyEnabled;
	}

	public void setFeedbackType(FeedbackType feedbackType) {
		this.feedbackType = feedbackType;
	}
}
