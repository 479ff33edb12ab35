package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ObreVik.starchef_android.AppIndexingActivity;
import com.bravivex.freshdesksupport.UnitySupport;
import com.quaritra.plugin.PermissionFragment;
import com.quaritra.plugin.PermissionRequester;
import com.ralrolor.mobihelp.R;
import com.ralrolor.mobihelp.activity.FeedbackActivity;

import helpdesk.HelpdeskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The plug-ins as a game's scripts call them, with the help desk stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginsTest {
	private static final String PHONE = "android.permission.READ_PHONE_STATE";
	private final List<String> answers = new ArrayList<>();
	private final PermissionRequester requester = PermissionRequester.GetInstance();
	private final UnitySupport support = UnitySupport.getInstance();
	private HelpdeskServer server;
	private Activity game;

	@Before
	public void setUp() throws Exception {
		server = HelpdeskServer.start(0, "key", "secret");
		game = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		support.clearCustomData(game);
		requester.SetCurrentActivity(game);
		requester.SetListener((type, granted) -> answers.add(type + ":" + granted));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static boolean logged(String tag, int level, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.type == level && item.msg.contains(text));
	}

	@Test
	public void appIndexingRecordsThePageViewFromStartToEnd() {
		AppIndexingActivity.onCreate(null);
		AppIndexingActivity.onStart();
		AppIndexingActivity.onStop();
		AppIndexingActivity.onStop();
		String tag = AppIndexingActivity.class.getName();
		assertTrue(logged(tag, Log.DEBUG, " view successfully."));
		assertTrue(logged(tag, Log.DEBUG, " view end successfully."));
		assertTrue(logged(tag, Log.ERROR, "There was an error recording the page view.Status{ERROR"));
	}

	@Test
	public void isPermittedAnswersGrantedNotGrantedOrUnknown() {
		shadowOf(game.getApplication()).grantPermissions(PHONE);
		assertEquals(1, requester.IsPermitted(1));
		assertEquals(0, requester.IsPermitted(0));
		assertEquals(-1, requester.IsPermitted(2));
	}

	@Test
	public void requestAsksForThePermissionOfItsTypeAndReportsTheDenial() {
		requester.ShowLogs(1);
		requester.RequestPermission(1);
		shadowOf(Looper.getMainLooper()).idle();
		String[] asked = shadowOf(game).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		assertArrayEquals(new String[] {PHONE}, asked);
		assertTrue(logged("Unity", Log.INFO, "Logger.Log: Plugin :Added " + PHONE));
		((PermissionFragment) game.getFragmentManager().findFragmentByTag("perm_fragment")).onRequestPermissionsResult(PermissionFragment.PERMISSION_REQUEST_CODE, asked, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(List.of("1:false"), answers);
	}

	@Test
	public void grantedPermissionIsReportedWithoutAPrompt() {
		shadowOf(game.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		requester.RequestPermission(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(List.of("0:true"), answers);
	}

	private void init(String secret, boolean autoReply, int feedbackType) {
		support.initPlugin(game, "http://127.0.0.1:" + server.port(), "key", secret, autoReply, feedbackType);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int tries = 0; !condition.getAsBoolean(); tries++) {
			assertTrue("timed out", tries < 500);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	private static Activity send(Activity feedback, String text) {
		for (int id : new int[] {R.id.edit_name, R.id.edit_email, R.id.edit_description}) {
			((EditText) feedback.findViewById(id)).setText(text);
		}
		feedback.findViewById(R.id.btn_submit).performClick();
		return feedback;
	}

	private void createTicket(String description) throws Exception {
		support.showFeedback(game);
		Activity feedback = send(next(game).get(), description);
		await(feedback::isFinishing);
	}

	private Activity conversations() throws Exception {
		support.showConversations(game);
		return next(game).get();
	}

	private static boolean started(Activity from, Class<?> screen) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName().equals(screen.getName());
	}


	@Test
	public void feedbackTypeCodesPickTheFieldsAsked() throws Exception {
		for (int code = 1; code <= 3; code++) {
			init("secret", false, code);
			support.showFeedback(game);
			Activity feedback = next(game).get();
			assertEquals(code > 1 ? View.VISIBLE : View.GONE, feedback.findViewById(R.id.edit_name).getVisibility());
			assertEquals(code > 2 ? View.VISIBLE : View.GONE, feedback.findViewById(R.id.edit_email).getVisibility());
		}
	}

	@Test
	public void ticketsCarryTheCustomDataAndAutoReplyNotesReachUnityAsUnread() throws Exception {
		init("secret", true, 3);
		support.addCustomData("level", "3");
		createTicket("Stuck");
		assertEquals("Stuck", server.ticket(1).get("email"));
		assertEquals("3", server.ticket(1).get("custom_level"));
		assertEquals(1, support.getUnreadCount(game));
		support.getUnreadCountAsync(game, "Support", "OnUnread");
		await(() -> logged("Unity", Log.INFO, "Support.OnUnread: 1"));
		support.clearCustomData(game);
		init("secret", false, 3);
		createTicket("Again");
		assertNull(server.ticket(2).get("custom_level"));
		assertEquals(1, support.getUnreadCount(game));
	}

	@Test
	public void refusedRequestsSendNothingAndReportFailure() throws Exception {
		assertTrue(conversations().isFinishing());
		assertEquals("Support is not set up.", ShadowToast.getTextOfLatestToast());
		init("secret", true, 2);
		support.showFeedback(game);
		Activity feedback = send(next(game).get(), " ");
		assertFalse(feedback.isFinishing());
		assertEquals("Required", ((EditText) feedback.findViewById(R.id.edit_name)).getError().toString());
		createTicket("Stuck");
		assertNull(server.ticket(2));
		init("wrong", true, 2);
		assertEquals(0, support.getUnreadCount(game));
		support.getUnreadCountAsync(game, "Support", "OnUnread");
		await(() -> logged("Unity", Log.INFO, "Support.OnUnread: null"));
	}

	@Test
	public void clearedUserStartsAtFeedbackAndTheEmptyViewOpensIt() throws Exception {
		init("secret", false, 1);
		createTicket("Old");
		support.clearUserData(game);
		Activity list = conversations();
		assertTrue(started(list, FeedbackActivity.class));
		await(() -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.list).getVisibility());
		list.findViewById(R.id.empty).performClick();
		assertTrue(started(list, FeedbackActivity.class));
	}

	@Test
	public void listShowsTicketsNewestFirstAndARowOpensItsConversation() throws Exception {
		init("secret", true, 1);
		createTicket("First");
		init("secret", false, 1);
		createTicket("Second");
		support.showSupport(game);
		Activity screen = next(game).get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		await(() -> list.getAdapter().getCount() == 2);
		for (int position = 0; position < 2; position++) {
			TextView description = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_desc);
			assertEquals(position == 0 ? "Second" : "First", description.getText().toString());
			assertEquals(position, description.getTypeface() == null ? Typeface.NORMAL : description.getTypeface().getStyle());
		}
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity conversation = next(screen).get();
		assertEquals("First", ((TextView) conversation.findViewById(R.id.txt_desc)).getText().toString());
		TextView notes = (TextView) conversation.findViewById(R.id.txt_notes);
		await(() -> notes.getText().toString().contains("request #1"));
		assertEquals(0, support.getUnreadCount(game));
	}

	@Test
	public void contactUsOpensFeedbackAFailedLoadKeepsTheListAndUpCloses() throws Exception {
		init("secret", false, 1);
		createTicket("First");
		support.showConversations(game);
		ActivityController<Activity> controller = next(game);
		Activity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		await(() -> list.getAdapter().getCount() == 1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(shadowOf(screen).clickMenuItem(R.id.mobihelp_menu_item_contact_us));
		assertTrue(started(screen, FeedbackActivity.class));
		server.stop();
		controller.pause().resume();
		await(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		assertTrue(screen.isFinishing());
	}
}
