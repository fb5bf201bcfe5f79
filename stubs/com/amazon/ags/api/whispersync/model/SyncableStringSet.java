// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Each string once, with the metadata it was first added with, in the order of first adding. */
public class SyncableStringSet {
	private final Map<String, SyncableStringElement> elements = new LinkedHashMap<String, SyncableStringElement>();

	public void add(String value) {
		add(value, null);
	}

	public void add(String value, Map<String, String> metadata) {
		elements.putIfAbsent(value, new SyncableStringElement(value, metadata));
	}

	public Set<SyncableStringElement> getValues() {
		return new LinkedHashSet<SyncableStringElement>(elements.values());
	}
}
