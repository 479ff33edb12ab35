package com.ralrolor.mobihelp.a;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolor.mobihelp.R;

import java.util.Set;

/** Ticket rows: id, description (bold when the ticket has unread notes) and time. */
public class m extends CursorAdapter {
	private Set<Long> unread;

	public m(Context context, Cursor cursor, int flags, Set<Long> unread) {
		super(context, cursor, flags);
		this.unread = unread;
	}

	public void a(Set<Long> unread) {
		this.unread = unread;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.mobihelp_ticket_row, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		long id = cursor.getLong(0);
		((TextView) view.findViewById(R.id.tkt_id)).setText(Long.toString(id));
		TextView description = (TextView) view.findViewById(R.id.txt_desc);
		description.setText(cursor.getString(1));
		description.setTypeface(null, unread != null && unread.contains(id) ? Typeface.BOLD : Typeface.NORMAL);
		((TextView) view.findViewById(R.id.txt_time)).setText(cursor.getString(2));
	}
}
