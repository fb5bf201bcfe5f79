// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/** A number that keeps the highest, the lowest or the latest value set, with that value's metadata. */
public class SyncableNumber extends SyncableNumberElement {
	/** 1 keeps the highest value, -1 the lowest, 0 the latest. */
	private final int direction;
	private boolean isSet;

	public SyncableNumber(int direction) {
		super(0, null);
		this.direction = direction;
	}

	public void set(double value) {
		set(value, null);
	}

	public void set(double value, Map<String, String> metadata) {
		if (!isSet || direction == 0 || Math.signum(value - this.value) == direction) {
			this.value = value;
			this.metadata = metadata;
			isSet = true;
		}
	}
}
