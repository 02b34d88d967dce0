/*
 * The start: plays Android's part with Robolectric and the Unity game's part from a calls file,
 * one call a line (# starts a comment):
 *   an Sdk method of TWSDK and its arguments, e.g. SdkOrderGoods ord-1 1001 0 "60 Gold" 6.0 u1
 *   pause, resume, stop, restart, destroy, newintent, result REQUEST CODE (the activity's life)
 *   account [NAME], expire, switch [NAME], adclose (the Baidu stand-in's channel events)
 *   offline, online, crash MESSAGE (an uncaught exception on an app thread), relaunch (the process
 *   starts again)
 * Run: mvn -q test-compile exec:exec -Dcalls=calls.txt (with the stand-in server started).
 */
package com.alnelor.lme;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alnelor.lme.baidu.TWSDK;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.testin.agent.a.CrashHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Start {
	private final ExecutorService game = Executors.newSingleThreadExecutor();
	private ActivityController<TWSDK> controller;
	private NetworkInfo network;

	public static void main(String[] args) {
		System.setProperty("calls", args[0]);
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		network = connectivity.getActiveNetworkInfo();
		launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			List<String> words = words(line);
			if (words.isEmpty() || words.get(0).startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			String step = words.get(0);
			String arg = words.size() > 1 ? words.get(1) : null;
			switch (step) {
			case "pause": controller.pause(); break;
			case "resume": controller.resume(); break;
			case "stop": controller.stop(); break;
			case "restart": controller.restart(); break;
			case "destroy": controller.destroy(); break;
			case "newintent": controller.newIntent(new Intent()); break;
			case "result":
				Method result = TWSDK.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				result.setAccessible(true);
				result.invoke(controller.get(), Integer.parseInt(arg), Integer.parseInt(words.get(2)), new Intent());
				break;
			case "account": BDGameSDK.setAccount(arg); break;
			case "expire": BDGameSDK.expireSession(); break;
			case "switch": BDGameSDK.switchAccount(arg); break;
			case "adclose": ActivityAdPage.current.close(); break;
			case "offline": shadowOf(connectivity).setActiveNetworkInfo(null); break;
			case "online": shadowOf(connectivity).setActiveNetworkInfo(network); break;
			case "crash":
				Thread thread = new Thread(() -> { throw new IllegalStateException(arg); }, "app-worker");
				thread.start();
				thread.join();
				break;
			case "relaunch":
				Field instance = CrashHandler.class.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
				Thread.setDefaultUncaughtExceptionHandler(null);
				launch();
				break;
			default:
				Object answer = game.submit(() -> callSdk(controller.get(), step, words.subList(1, words.size()))).get();
				if (answer != null) {
					System.out.println("  " + step + " -> " + answer);
				}
			}
			settle();
			if (controller.get().isFinishing()) {
				System.out.println("  the activity finishes");
			}
		}
		game.shutdown();
	}

	private void launch() throws InterruptedException {
		controller = Robolectric.buildActivity(TWSDK.class).setup();
		settle();
	}

	/** Lets the main looper run the posts of the SDK and of its server replies. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	/** Calls the Sdk method of that name, turning each word into its parameter's type. */
	private static Object callSdk(TWSDK activity, String name, List<String> args) throws Exception {
		for (Method method : TWSDK.class.getMethods()) {
			if (!method.getName().equals(name) || method.getParameterCount() != args.size()) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String word = args.get(i);
				values[i] = types[i] == int.class ? (Object) Integer.parseInt(word)
						: types[i] == float.class ? (Object) Float.parseFloat(word)
						: types[i] == boolean.class ? (Object) Boolean.parseBoolean(word) : word;
			}
			return method.invoke(activity, values);
		}
		throw new IllegalArgumentException("no such call: " + name + " with " + args.size() + " arguments");
	}

	/** The words of a line; "a quoted text" is one word. */
	private static List<String> words(String line) {
		List<String> words = new ArrayList<String>();
		Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
		while (m.find()) {
			words.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		return words;
	}
}
