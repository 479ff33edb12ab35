package com.unity3d.player;

import static com.unity3d.player.UnityPluginsTest.await;
import static com.unity3d.player.UnityPluginsTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ObreVik.starchef_android.AppIndexingActivity;
import com.bravivex.freshdesksupport.UnitySupport;
import com.quaritra.plugin.PermissionFragment;
import com.quaritra.plugin.PermissionRequester;
import com.ralrolor.mobihelp.R;

import helpdesk.HelpdeskServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: Unity's part, printing what each call gives back. */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
	private static TextView view(View screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Activity game = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		HelpdeskServer server = HelpdeskServer.start(0, "app-key", "app-secret");

		AppIndexingActivity.onCreate(null);
		AppIndexingActivity.onStart();
		AppIndexingActivity.onStop();

		PermissionRequester permissions = PermissionRequester.GetInstance();
		permissions.SetCurrentActivity(game);
		permissions.SetListener((type, granted) -> System.out.println("Listener.onComplete(" + type + ", " + granted + ")"));
		permissions.ShowLogs(1);
		System.out.println("IsPermitted(0) = " + permissions.IsPermitted(0));
		permissions.RequestPermission(0);
		shadowOf(Looper.getMainLooper()).idle();
		String[] asked = shadowOf(game).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		shadowOf(game.getApplication()).grantPermissions(asked); // the user allows it
		((PermissionFragment) game.getFragmentManager().findFragmentByTag("perm_fragment")).onRequestPermissionsResult(PermissionFragment.PERMISSION_REQUEST_CODE, asked, new int[] {PackageManager.PERMISSION_GRANTED});

		UnitySupport support = UnitySupport.getInstance();
		support.initPlugin(game, "http://127.0.0.1:" + server.port(), "app-key", "app-secret", true, 3);
		support.addCustomData("level", "12");
		support.showFeedback(game);
		Activity feedback = next(game).get();
		View form = feedback.getWindow().getDecorView();
		view(form, R.id.edit_name).setText("Ann");
		view(form, R.id.edit_email).setText("ann@example.com");
		view(form, R.id.edit_description).setText("The oven does not start");
		feedback.findViewById(R.id.btn_submit).performClick();
		await(feedback::isFinishing);
		System.out.println("Ticket created: " + server.ticket(1) + "\ngetUnreadCount = " + support.getUnreadCount(game));
		support.getUnreadCountAsync(game, "SupportManager", "OnUnreadCount");
		await(() -> UnityPluginsTest.logged("Unity", Log.INFO, "SupportManager"));

		support.showConversations(game);
		Activity screen = next(game).get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		await(() -> list.getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		System.out.println("Ticket row: " + view(row, R.id.tkt_id).getText() + " | " + view(row, R.id.txt_desc).getText() + " | " + view(row, R.id.txt_time).getText());
		list.performItemClick(row, 0, 0);
		TextView notes = (TextView) next(screen).get().findViewById(R.id.txt_notes);
		await(() -> notes.length() > 0);
		System.out.println("Conversation notes: " + notes.getText());
		server.stop();
	}
}
