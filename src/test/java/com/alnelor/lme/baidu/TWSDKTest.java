/*
 * Drives the TWSDK activity end to end under Robolectric and checks what reaches Unity,
 * TalkingData and a local HTTP server. Each test first calls launch(), which builds the activity
 * and waits for its single OnSdkInitResult message. Calls that Unity would make run on a separate
 * joined "game" thread. await then idles the main looper so that posted work can finish. Results
 * are read from UnityPlayer.messages, TalkingDataGA.records and StubServer.received, and
 * reflection flips static flags such as BDGameSDK.paid, TWSDK.is_update and CrashHandler.instance.
 */
package com.alnelor.lme.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.tendcloud.tenddata.TalkingDataGA;
import com.testin.agent.a.CrashHandler;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.StubServer;

/** Each job of the app, from TWSDK's launch under Robolectric to the stand-ins and back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class TWSDKTest {
	/**
	 * A new server is made for each test, so received starts empty every time.
	 */
	private StubServer server;
	/**
	 * Set only by launch(), so every test that calls the activity launches first.
	 */
	private TWSDK activity;

	@Before
	public void setUp() throws Exception {
		// The port is fixed, so the previous test's server must be stopped in tearDown before this
		// one can bind it.
		server = new StubServer(18080);
		// Both recorders are static lists that outlive a test, so they are emptied here.
		UnityPlayer.messages.clear();
		TalkingDataGA.records.clear();
		// The next login signs in this account; some tests change it to null, "" or another name.
		BDGameSDK.setAccount("alice");
		Context app = RuntimeEnvironment.getApplication();
		// The granted permission and the device id set here are what
		// launchReportReachesTheCollector expects to see as "imei".
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	@After
	public void tearDown() throws Exception {
		// paid is a static field, so it would carry into the next test unless it is reset here.
		setPaid(false);
		server.stop();
	}

	private void launch() {
		// setup() runs create, start and resume. Init then has to reach Unity exactly once, or
		// await times out.
		activity = Robolectric.buildActivity(TWSDK.class).setup().get();
		await(() -> sent("OnSdkInitResult") == 1);
	}

	/** Makes a call from a game thread, as Unity does. */
	private static void game(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call, "game");
		// join() returns once the call's synchronous part has run; work it posted to the main
		// looper still needs await.
		thread.start();
		thread.join();
	}

	/** Runs the main looper until done holds (or five seconds pass). */
	private static void await(BooleanSupplier done) {
		// 100 rounds of 50 ms give five seconds. A timeout returns silently and leaves the
		// caller's assert to fail, so await(() -> false) acts as a fixed five-second wait.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static int sent(String method) {
		int n = 0;
		for (String message : UnityPlayer.messages) {
			// The trailing space keeps one method name from matching a longer name that starts
			// with it.
			n += message.startsWith("NativeOsCallbackObject." + method + " ") ? 1 : 0;
		}
		return n;
	}

	/** The last message to Unity's method, after waiting for it. */
	private static String last(String method, int count) {
		// Waits for at least count messages, then keeps the last matching one. It returns null if
		// none arrived.
		await(() -> sent(method) >= count);
		String last = null;
		for (String message : UnityPlayer.messages) {
			last = message.startsWith("NativeOsCallbackObject." + method + " ") ? message : last;
		}
		return last;
	}

	private boolean received(String part) {
		// Substring match over every "path body" line the server kept.
		for (String request : server.received) {
			if (request.contains(part)) {
				return true;
			}
		}
		return false;
	}

	private static void setPaid(boolean paid) throws Exception {
		Field field = BDGameSDK.class.getDeclaredField("paid");
		field.setAccessible(true);
		// The target is null because the field is static.
		field.set(null, paid);
	}

	private String login() throws InterruptedException {
		game(() -> activity.SdkLogin());
		// Waits only for the first login message; repeated logins in a test call last with a
		// higher count themselves.
		return last("OnSdkLoginResult", 1);
	}

	@Test
	public void initReachesUnityAndSdkInitRepeatsIt() throws Exception {
		launch();
		assertEquals(1, sent("OnSdkInitResult"));
		game(() -> activity.SdkInit());
		// The launch message was the first, so a second SdkInit makes two.
		assertEquals(2, sent("OnSdkInitResult"));
		assertTrue(last("OnSdkInitResult", 2).contains("Init succeeded!"));
	}

	@Test
	public void badChannelAppIdReportsInitCode03() throws Exception {
		launch();
		final List<String> results = new ArrayList<String>();
		// The callback here is the test's own, so the answer has to arrive synchronously as event
		// 1 with code "03", and Unity gets no further init message.
		TwOnlineSDK.initSDK(activity, "99999", true, new TWCallback() {
			@Override
			public void responseData(int event, String data) {
				results.add(event + " " + data);
			}
		}, new ChannelSpecialCallback() {
			public void logoutAccount(int code, String data) {}
			public void switchAccount(int code, String data) {}
			public void otherHandler(int code, String data) {}
		});
		assertEquals(1, results.size());
		assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains("\"code\":\"03\""));
		assertEquals(1, sent("OnSdkInitResult"));
	}

	@Test
	public void launchReportReachesTheCollector() {
		launch();
		await(() -> received("/collect "));
		// The imei matches the device id set in setUp.
		assertTrue(server.received.toString(), received("\"imei\":\"860000000000001\"") && received("\"channelId\":\"12\"")
				&& received("\"channelName\":\"baidu\"") && received("\"type\":\"launch\""));
	}

	@Test
	public void internalUpgradeFollowsIsUpdate() throws Exception {
		launch();
		assertFalse(activity.SdkRequestInternalUpgrade());
		Field isUpdate = TWSDK.class.getDeclaredField("is_update");
		isUpdate.setAccessible(true);
		// is_update is a static String compared as text, and the finally resets it so other tests
		// see "false".
		isUpdate.set(null, "true");
		try {
			assertTrue(activity.SdkRequestInternalUpgrade());
		} finally {
			isUpdate.set(null, "false");
		}
	}

	@Test
	public void loginReturnsTheServerUserAndRecordsTheTerminal() throws Exception {
		launch();
		String result = login();
		assertTrue(result, result.contains("\"code\":0") && result.contains("\"sid\":") && result.contains("\"ext\":\"12|"));
		// Pulls the uid digits out of the result. If there is no match, replaceAll returns the
		// whole text, and the next assert fails.
		String uid = result.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
		assertTrue(TalkingDataGA.records.contains("account " + uid));
		await(() -> received("/terminal "));
		assertTrue(received("\"userId\":\"" + uid + "\""));
	}

	@Test
	public void loginCancelledRefusedOrUnanswered() throws Exception {
		launch();
		// A null account makes BDGameSDK answer -20 before any request, which Unity sees as "Try
		// again!".
		BDGameSDK.setAccount(null);
		assertTrue(login().contains("Try again!"));
		// An empty account signs in with an empty token, which StubServer.login refuses with code
		// 1001.
		BDGameSDK.setAccount("");
		game(() -> activity.SdkLogin());
		assertTrue(last("OnSdkLoginResult", 2).contains("Login failed(cancelled)!"));
		BDGameSDK.setAccount("alice");
		// With no server there is no answer, and the same cancelled text is expected.
		server.stop();
		game(() -> activity.SdkLogin());
		assertTrue(last("OnSdkLoginResult", 3).contains("Login failed(cancelled)!"));
		// Exactly one message per attempt, none doubled.
		assertEquals(3, sent("OnSdkLoginResult"));
	}

	@Test
	public void orderUnpaidThenPaid() throws Exception {
		launch();
		login();
		// An unpaid answer (-31) gives "Order failed!", yet the order request and charge request
		// are still recorded. The record shows 6.0 CNY beside 60.0.
		game(() -> activity.SdkOrderGoods("ord-1", "1001", 0, "60 Gold", 6.0f, "u1"));
		assertTrue(last("OnSdkOrderResult", 1).contains("Order failed!"));
		assertTrue(received("\"goodId\":\"1001\""));
		assertTrue(TalkingDataGA.records.contains("charge request ord-1 60 Gold 6.0 CNY 60.0 在线充值"));
		setPaid(true);
		game(() -> activity.SdkOrderGoods("ord-2", "1001", 0, "60 Gold", 6.0f, "u1"));
		assertTrue(last("OnSdkOrderResult", 2).contains("Order succeeded!"));
		assertTrue(TalkingDataGA.records.contains("charge success ord-2"));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures BDGameSDK's printed pay line, which includes PayOrderInfo.toString.
		System.setOut(new PrintStream(printed, true));
		try {
			game(() -> activity.SdkOrderGoods("ord-5", "1004", 0, "Gem Pack", 19.99f, "u1"));
			// Waiting for the third result makes sure the pay line was printed before System.out
			// is restored.
			last("OnSdkOrderResult", 3);
		} finally {
			System.setOut(out);
		}
		// A price of 19.99f must arrive as 1999 cents.
		assertTrue(printed.toString().contains("pay ord-5 Gem Pack 1999 cents"));
	}

	@Test
	public void orderOfUnknownGoodsOrWithoutServer() throws Exception {
		launch();
		login();
		setPaid(true);
		// 9999 is not in StubServer.GOODS, so the server answers 1002 and the order fails even
		// though it is paid.
		game(() -> activity.SdkOrderGoods("ord-3", "9999", 0, "None", 1.0f, "u1"));
		assertTrue(last("OnSdkOrderResult", 1).contains("Order failed!"));
		server.stop();
		game(() -> activity.SdkOrderGoods("ord-4", "1001", 0, "60 Gold", 6.0f, "u1"));
		assertTrue(last("OnSdkOrderResult", 2).contains("Network failure!"));
	}

	@Test
	public void floatingIconOpensOnlyWhenVisible() throws Exception {
		launch();
		// The float view flag is static, so it is cleared to give a known false start.
		BDGameSDK.closeFloatView(activity);
		game(() -> activity.SdkSetFloatingIconVisibility(false));
		// A full five-second wait gives a wrongly shown icon time to appear.
		await(() -> false);
		assertFalse(BDGameSDK.isFloatViewShown());
		game(() -> activity.SdkSetFloatingIconVisibility(true));
		await(BDGameSDK::isFloatViewShown);
		assertTrue(BDGameSDK.isFloatViewShown());
	}

	@Test
	public void featureChecks() throws Exception {
		launch();
		assertFalse(activity.SdkHasPlayerCenter());
		assertFalse(activity.SdkHasForum());
		assertTrue(activity.SdkHasLogout());
		assertTrue(activity.SdkHasExit());
		assertFalse(activity.SdkHasExtendedFunction1());
		// The player center and forum report absent, so calling them must send nothing to Unity.
		int before = UnityPlayer.messages.size();
		game(() -> {
			activity.SdkPlayerCenter();
			activity.SdkShowForum();
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, UnityPlayer.messages.size());
	}

	@Test
	public void logoutReachesUnity() throws Exception {
		launch();
		login();
		game(() -> activity.SdkLogout());
		assertTrue(last("OnSdkLogout", 1).contains("Logout succeeded!"));
		assertEquals(null, BDGameSDK.getLoginUid());
	}

	@Test
	public void exitFinishesTheActivity() throws Exception {
		launch();
		game(() -> activity.SdkExit());
		await(activity::isFinishing);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameEnteredSetsTalkingDataAndSendsTheRole() throws Exception {
		launch();
		login();
		// Level 12 with the new-role flag false sends only the enter-game event. The server name
		// joins the id and name as "3 East".
		game(() -> activity.SdkOnGameEntered(3, "3", "East", "r-77", "Alice", 12, false));
		await(() -> received("/role "));
		assertTrue(received("\"serverName\":\"3 East\"") && received("\"roleName\":\"Alice\""));
		assertTrue(TalkingDataGA.records.toString(), TalkingDataGA.records.toString().contains("event 进入游戏"));
		assertFalse(TalkingDataGA.records.toString().contains("创建角色"));
		game(() -> activity.SdkOnGameEntered(3, "3", "East", "r-78", "Bob", 1, true));
		// Passing true adds the second, role-creation event.
		assertTrue(TalkingDataGA.records.toString().contains("event 创建角色"));
	}

	@Test
	public void channelEvents() throws Exception {
		launch();
		login();
		// expireSession calls the listener at once on this thread, and Unity must see a logout.
		BDGameSDK.expireSession();
		assertTrue(last("OnSdkLogout", 1).contains("Logout succeeded!"));
		// Requests before this index belong to the first login, so only later ones are searched
		// for the re-login.
		int logins = server.received.size();
		BDGameSDK.switchAccount("bob");
		assertTrue(last("OnSdkLogout", 2).contains("Logout succeeded!"));
		assertTrue(server.received.subList(logins, server.received.size()).toString().contains("/login "));
		// current is the ad page the activity made; closing it must reach otherHandler with code
		// 9.
		ActivityAdPage.current.close();
		assertTrue(ShadowLog.getLogsForTag("otherHandler").get(0).msg.equals("9:::{\"channelId\":\"12\"}"));
	}

	@Test
	public void lifecycleIsForwarded() {
		org.robolectric.android.controller.ActivityController<TWSDK> controller = Robolectric.buildActivity(TWSDK.class).setup();
		activity = controller.get();
		await(() -> sent("OnSdkInitResult") == 1);
		// Cleared after init so that only the lifecycle calls remain.
		TalkingDataGA.records.clear();
		controller.pause().resume();
		assertEquals("[pause, resume]", TalkingDataGA.records.toString());
		controller.pause().stop().destroy();
		// Destroying through the controller must leave the activity finishing.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void crashIsReportedAndAnOfflineOneKeptForTheNext() throws Exception {
		launch();
		crash("first crash");
		await(() -> received("first crash"));
		// The crash body carries escaped JSON, with an exception type and a stack trace line.
		assertTrue(received("/cpi/crash ") && received("\\\"type\\\":\\\"exception\\\"") && received("\\\\tat "));
		crash("second crash");
		// No await is needed, because crash() joins a thread whose uncaught handler runs before
		// the thread ends.
		assertTrue(received("second crash"));
		CrashHandler.getInstance(activity).sendSync(0, "report one", "");
		CrashHandler.getInstance(activity).sendSync(0, "report two", "");
		assertTrue(received("report two"));
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the next crash cannot be sent.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		relaunch();
		crash("offline crash");
		await(() -> false);
		assertFalse(received("offline crash"));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		relaunch();
		crash("next crash");
		await(() -> received("next crash"));
		// The report kept offline must be sent after the new crash, as the last request.
		assertTrue(server.received.get(server.received.size() - 1).contains("offline crash"));
	}

	/** The app's process starts again: a new crash handler. */
	private void relaunch() throws Exception {
		Field instance = CrashHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the singleton and the default handler lets launch() install a new handler.
		instance.set(null, null);
		Thread.setDefaultUncaughtExceptionHandler(null);
		// launch() waits for exactly one init message, so earlier ones are cleared.
		UnityPlayer.messages.clear();
		launch();
	}

	private static void crash(String message) throws InterruptedException {
		Thread thread = new Thread(() -> {
			// Uncaught on purpose, so the default uncaught handler receives it.
			throw new IllegalStateException(message);
		}, "app-worker");
		thread.start();
		thread.join();
	}
}
