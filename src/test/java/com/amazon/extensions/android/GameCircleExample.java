/*
 * Runs the extension end to end under Robolectric the way AIR would host it. It makes the context,
 * hands it a built activity, then calls functions by name in an order where init comes first and
 * each read follows the writes it returns. Every call goes through call(), which prints the result
 * and the status events that call produced.
 */
package com.amazon.extensions.android;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The example host: it does AIR's part (loads the extension, gives its context the activity, calls
 * functions by name) and prints every returned value and status event.
 * Run it with: mvn -q test -Dtest=GameCircleExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameCircleExample {
	private FREContext context;
	private Map<String, FREFunction> functions;

	@Test
	public void run() {
		// Sends android.util.Log output to the console, including the lines the service logs for
		// screens and pop-ups.
		ShadowLog.stream = System.out;
		FREExtension extension = new GameCircleExtension();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		functions = context.getFunctions();

		// 6 is the feature code under which the tests find leaderboards, achievements and cloud
		// data all served.
		call("ffiInitGameCircle", FREObject.newObject(6));
		System.out.println("ffiIsServiceReady returned " + call("ffiIsServiceReady").getAsBool());
		call("ffiSubmitScore", FREObject.newObject("highscores"), FREObject.newObject(1200.0), FREObject.newObject("first"));
		call("ffiSubmitScore", FREObject.newObject("highscores"), FREObject.newObject(3400.0), FREObject.newObject("second"));
		// The page starts at rank 1 and holds up to 10 entries, highest first: 3400 is rank 1 and
		// 1200 is rank 2.
		call("ffiLoadScores", FREObject.newObject("highscores"), FREObject.newObject("GLOBAL_ALL_TIME"),
				FREObject.newObject(1), FREObject.newObject(10), FREObject.newObject("page1"));
		call("ffiSubmitAchievement", FREObject.newObject("firstWin"), FREObject.newObject(100.0), FREObject.newObject("win"));
		// Style 1 keeps the highest value, so the read below with style 1 gives 42.0, and the
		// metadata read gives {"level":"3"}.
		call("ffiSetCloudNumber", FREObject.newObject("coins"), FREObject.newObject(42.0), FREObject.newObject(1),
				FREObject.newObject("[\"world\"]"), FREObject.newObject("{\"level\":\"3\"}"));
		System.out.println("ffiGetCloudNumber returned " + call("ffiGetCloudNumber", FREObject.newObject("coins"),
				FREObject.newObject(1), FREObject.newObject("[\"world\"]")).getAsDouble());
		System.out.println("ffiGetCloudNumberMetaData returned " + call("ffiGetCloudNumberMetaData",
				FREObject.newObject("coins"), FREObject.newObject(1), FREObject.newObject("[\"world\"]")).getAsString());
		call("ffiSynchronizeCloudData");

		context.dispose();
		extension.dispose();
	}

	/** Calls a function as AIR does, lets the main thread run, and prints the status events. */
	private FREObject call(String name, FREObject... args) {
		// If the context does not list a name, the map gives null and the call throws
		// NullPointerException.
		FREObject result = functions.get(name).call(context, args);
		if (result == null) {
			System.out.println(name + " returned null");
		}
		// Responses are posted to the main looper, so their events exist only after it runs.
		// takeStatusEvents then empties the queue, so each call prints just its own events.
		ShadowLooper.idleMainLooper();
		for (String[] event : context.takeStatusEvents()) {
			System.out.println("status event " + event[0] + " " + event[1]);
		}
		return result;
	}
}
