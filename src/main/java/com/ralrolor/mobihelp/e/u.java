package com.ralrolor.mobihelp.e;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import com.ralrolor.mobihelp.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/** The SDK's screen helpers and its help desk requests. */
public final class u {

	public static void a(Activity activity, int titleId) {
		activity.setTitle(titleId);
	}

	public static void o(Activity activity) {
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	public static void k(Activity activity) {
		Toast.makeText(activity, R.string.mobihelp_not_set_up, Toast.LENGTH_LONG).show();
	}

	public static void e(Activity activity) {
		NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			Toast.makeText(activity, R.string.mobihelp_no_network, Toast.LENGTH_LONG).show();
		}
	}

	/** Gives the user an id when there is none. */
	public static void f(Context context) {
		z settings = new z(context);
		if (!settings.cm()) {
			settings.put("user_id", UUID.randomUUID().toString());
		}
	}

	/** The user's tickets, newest first; none while the user has no id. */
	public static JSONArray tickets(Context context) throws IOException, JSONException {
		String userId = new z(context).get("user_id");
		return new JSONArray(userId == null ? "[]" : request(context, "GET", "/tickets?user=" + URLEncoder.encode(userId, UTF_8), null));
	}

	/** Any answer other than 2xx is an IOException. */
	public static String request(Context context, String method, String path, String form) throws IOException {
		z settings = new z(context);
		String domain = settings.get("domain");
		HttpURLConnection connection = (HttpURLConnection) new URL((domain.startsWith("http") ? domain : "https://" + domain) + path).openConnection();
		try {
			connection.setRequestMethod(method);
			String credentials = settings.get("app_key") + ":" + settings.get("app_secret");
			connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(UTF_8), Base64.NO_WRAP));
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.getBytes(UTF_8));
				}
			}
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("Help desk answered " + code + " to " + method + " " + path);
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), UTF_8);
			}
		} finally {
			connection.disconnect();
		}
	}
}
