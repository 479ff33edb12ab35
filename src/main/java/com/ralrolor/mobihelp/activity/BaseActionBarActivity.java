package com.ralrolor.mobihelp.activity;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

public class BaseActionBarActivity extends FragmentActivity {
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
