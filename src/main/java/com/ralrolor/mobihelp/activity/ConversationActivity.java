package com.ralrolor.mobihelp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralrolor.mobihelp.R;
import com.ralrolor.mobihelp.e.u;

import org.json.JSONArray;
import org.json.JSONObject;

/** A ticket and its notes, which the help desk then marks read. */
public class ConversationActivity extends BaseActionBarActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobihelp_activity_conversation);
		u.a(this, R.string.mobihelp_activity_title_conversation);
		u.o(this);
		String ticketId = getIntent().getStringExtra("ticket_id");
		((TextView) findViewById(R.id.txt_desc)).setText(getIntent().getStringExtra("ticket_desc"));
		((TextView) findViewById(R.id.txt_time)).setText(getIntent().getStringExtra("tickt_time"));
		TextView notesView = (TextView) findViewById(R.id.txt_notes);
		new Thread(() -> {
			StringBuilder notes = new StringBuilder();
			try {
				JSONArray answer = new JSONArray(u.request(this, "GET", "/tickets/" + ticketId + "/notes", null));
				for (int index = 0; index < answer.length(); index++) {
					JSONObject note = answer.getJSONObject(index);
					notes.append(note.getString("created")).append('\n').append(note.getString("body")).append("\n\n");
				}
			} catch (Exception e) {
				notes.append(getString(R.string.mobihelp_load_failed));
			}
			runOnUiThread(() -> notesView.setText(notes));
		}).start();
	}
}
