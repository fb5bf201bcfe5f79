// Stand-in for the AIR runtime's FREContext: not the runtime itself, only what this extension calls,
// with the host's part (giving the activity, taking the status events).
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An extension context: its functions, the activity that hosts it and the status events it sends. */
public abstract class FREContext {
	private Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** The host's part: the activity that runs the ActionScript. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Queues a status event for ActionScript; the host takes them in order. */
	public void dispatchStatusEventAsync(String code, String level) {
		// Only queued here; AIR dispatches it to ActionScript as a StatusEvent.
		statusEvents.add(new String[] { code, level });
	}

	/** The host's part: the status events sent since it last took them, each {code, level}. */
	public List<String[]> takeStatusEvents() {
		List<String[]> taken = new ArrayList<String[]>(statusEvents);
		statusEvents.clear();
		return taken;
	}
}
