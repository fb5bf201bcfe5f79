// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/** The latest strings, newest first. */
public class SyncableStringList extends SyncableList<SyncableStringElement> {
	public void add(String value) {
		add(value, null);
	}

	public void add(String value, Map<String, String> metadata) {
		add(new SyncableStringElement(value, metadata), (a, b) -> 0);
	}

	public SyncableStringElement[] getValues() {
		return values.toArray(new SyncableStringElement[0]);
	}
}
