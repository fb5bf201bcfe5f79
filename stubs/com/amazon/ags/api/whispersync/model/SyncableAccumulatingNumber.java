// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

/** A number that is counted up and down. */
public class SyncableAccumulatingNumber {
	private double value;

	public void increment(double delta) {
		value += delta;
	}

	public void decrement(double delta) {
		value -= delta;
	}

	public double asDouble() {
		return value;
	}
}
