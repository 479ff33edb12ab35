package com.ralrolor.mobihelp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralrolor.mobihelp.activity.FeedbackActivity;
import com.ralrolor.mobihelp.activity.TicketListActivity;
import com.ralrolor.mobihelp.e.u;
import com.ralrolor.mobihelp.e.z;

import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Mobihelp {
	/** Sent with each new ticket. */
	public static final Map<String, String> customData = new LinkedHashMap<>();

	public static void init(Context context, MobihelpConfig config) {
		new z(context).put("domain", config.domain, "app_key", config.appKey, "app_secret", config.appSecret,
				"auto_reply", String.valueOf(config.autoReplyEnabled), "feedback_type", config.feedbackType.name());
	}

	public static void addCustomData(String key, String value) {
		customData.put(key, value);
	}

	public static void clearCustomData(Context context) {
		customData.clear();
	}

	public static void clearUserData(Context context) {
		new z(context).put("user_id", null, "name", null, "email", null);
	}

	/** On the calling thread; 0 on an error. */
	public static int getUnreadCount(Context context) {
		try {
			return unreadCount(context);
		} catch (Exception e) {
			return 0;
		}
	}

	public static void getUnreadCountAsync(Context context, UnreadUpdatesCallback callback) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				int count = unreadCount(context);
				main.post(() -> callback.onResult(MobihelpCallbackStatus.STATUS_SUCCESS, count));
			} catch (Exception e) {
				main.post(() -> callback.onResult(MobihelpCallbackStatus.STATUS_FAILURE, null));
			}
		}).start();
	}

	private static int unreadCount(Context context) throws Exception {
		JSONArray tickets = u.tickets(context);
		int count = 0;
		for (int index = 0; index < tickets.length(); index++) {
			count += tickets.getJSONObject(index).getInt("unread");
		}
		return count;
	}

	public static void showConversations(Context context) {
		context.startActivity(new Intent(context, TicketListActivity.class));
	}

	public static void showSupport(Context context) {
		showConversations(context);
	}

	public static void showFeedback(Context context) {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
}
