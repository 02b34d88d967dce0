// Stand-in for Unity's player: UnitySendMessage prints each message to the game and keeps it.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	public static Activity currentActivity;
	/** Each message that reached the game, as "object.method message". */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String object, String method, String message) {
		String line = object + "." + method + " " + message;
		System.out.println("[unity] " + line);
		messages.add(line);
	}
}
