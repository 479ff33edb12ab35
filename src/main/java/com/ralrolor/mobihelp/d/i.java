package com.ralrolor.mobihelp.d;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.content.AsyncTaskLoader;

import com.ralrolor.mobihelp.e.u;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** Loads the user's tickets from the help desk; a null cursor on an error. */
public class i extends AsyncTaskLoader<Cursor> {
	private Set<Long> unread = new HashSet<>();

	public i(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	public Cursor loadInBackground() {
		try {
			JSONArray tickets = u.tickets(getContext());
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "description", "created"});
			Set<Long> ids = new HashSet<>();
			for (int index = 0; index < tickets.length(); index++) {
				JSONObject ticket = tickets.getJSONObject(index);
				cursor.addRow(new Object[] {ticket.getLong("id"), ticket.getString("description"), ticket.getString("created")});
				if (ticket.getInt("unread") > 0) {
					ids.add(ticket.getLong("id"));
				}
			}
			unread = ids;
			return cursor;
		} catch (Exception e) {
			return null;
		}
	}

	/** The ids of the tickets with unread notes, from the last load. */
	public Set<Long> aJ() {
		return unread;
	}
}
