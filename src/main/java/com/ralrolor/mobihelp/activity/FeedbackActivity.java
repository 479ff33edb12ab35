package com.ralrolor.mobihelp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrolor.mobihelp.FeedbackType;
import com.ralrolor.mobihelp.Mobihelp;
import com.ralrolor.mobihelp.R;
import com.ralrolor.mobihelp.e.u;
import com.ralrolor.mobihelp.e.z;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class FeedbackActivity extends BaseActionBarActivity {
	private z settings;
	private EditText nameField, emailField, descriptionField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new z(this);
		if (settings.cp()) {
			u.k(this);
			finish();
			return;
		}
		u.f(getApplicationContext());
		setContentView(R.layout.mobihelp_activity_feedback);
		u.a(this, R.string.mobihelp_activity_title_feedback);
		u.o(this);
		nameField = (EditText) findViewById(R.id.edit_name);
		emailField = (EditText) findViewById(R.id.edit_email);
		descriptionField = (EditText) findViewById(R.id.edit_description);
		FeedbackType type = FeedbackType.valueOf(settings.get("feedback_type"));
		nameField.setVisibility(type == FeedbackType.ANONYMOUS ? View.GONE : View.VISIBLE);
		emailField.setVisibility(type == FeedbackType.NAME_AND_EMAIL_REQUIRED ? View.VISIBLE : View.GONE);
		nameField.setText(settings.get("name"));
		emailField.setText(settings.get("email"));
		findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
	}

	private static String value(EditText field) {
		return field.getVisibility() == View.VISIBLE ? field.getText().toString().trim() : "";
	}

	private void submit() {
		boolean filled = true;
		for (EditText field : new EditText[] {descriptionField, nameField, emailField}) {
			if (field.getVisibility() == View.VISIBLE && value(field).isEmpty()) {
				field.setError(getString(R.string.mobihelp_required));
				filled = false;
			}
		}
		if (!filled) {
			return;
		}
		String name = value(nameField), email = value(emailField);
		Map<String, String> fields = new HashMap<>(Map.of("user", settings.get("user_id"), "name", name, "email", email,
				"description", value(descriptionField), "auto_reply", settings.get("auto_reply")));
		Mobihelp.customData.forEach((key, data) -> fields.put("custom_" + key, data));
		StringBuilder form = new StringBuilder();
		fields.forEach((key, data) -> form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, UTF_8)).append('=').append(URLEncoder.encode(data, UTF_8)));
		new Thread(() -> {
			try {
				u.request(this, "POST", "/tickets", form.toString());
				runOnUiThread(() -> {
					settings.put("name", name, "email", email);
					Toast.makeText(this, R.string.mobihelp_thanks, Toast.LENGTH_LONG).show();
					finish();
				});
			} catch (IOException e) {
				runOnUiThread(() -> Toast.makeText(this, getString(R.string.mobihelp_send_failed, e.getMessage()), Toast.LENGTH_LONG).show());
			}
		}).start();
	}
}
