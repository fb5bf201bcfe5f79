// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

import java.util.Map;

/** A string that keeps the latest value set, with its metadata. */
public class SyncableString extends SyncableStringElement {
	public SyncableString() {
		super(null, null);
	}

	public void set(String value) {
		set(value, null);
	}

	public void set(String value, Map<String, String> metadata) {
		this.value = value;
		this.metadata = metadata;
	}
}
