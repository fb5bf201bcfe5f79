// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/** A number with its metadata (null when none was given). */
public class SyncableNumberElement {
	protected double value;
	protected Map<String, String> metadata;

	SyncableNumberElement(double value, Map<String, String> metadata) {
		this.value = value;
		this.metadata = metadata;
	}

	public double asDouble() {
		return value;
	}

	public Map<String, String> getMetadata() {
		return metadata;
	}
}
