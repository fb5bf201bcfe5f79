// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/** A string with its metadata (null when none was given). */
public class SyncableStringElement {
	protected String value;
	protected Map<String, String> metadata;

	SyncableStringElement(String value, Map<String, String> metadata) {
		this.value = value;
		this.metadata = metadata;
	}

	public String getValue() {
		return value;
	}

	public Map<String, String> getMetadata() {
		return metadata;
	}
}
