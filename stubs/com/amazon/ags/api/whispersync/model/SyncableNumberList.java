// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/** The highest values highest first, the lowest lowest first, or the latest newest first. */
public class SyncableNumberList extends SyncableList<SyncableNumberElement> {
	/** 1 keeps the highest values, -1 the lowest, 0 the latest. */
	private final int direction;

	public SyncableNumberList(int direction) {
		this.direction = direction;
	}

	public void add(double value) {
		add(value, null);
	}

	public void add(double value, Map<String, String> metadata) {
		add(new SyncableNumberElement(value, metadata), (a, b) -> direction * Double.compare(b.asDouble(), a.asDouble()));
	}

	public SyncableNumberElement[] getValues() {
		return values.toArray(new SyncableNumberElement[0]);
	}
}
