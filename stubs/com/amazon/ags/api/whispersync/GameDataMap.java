// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.model.SyncableAccumulatingNumber;
import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;
import com.amazon.ags.api.whispersync.model.SyncableNumber;
import com.amazon.ags.api.whispersync.model.SyncableNumberList;
import com.amazon.ags.api.whispersync.model.SyncableString;
import com.amazon.ags.api.whispersync.model.SyncableStringList;
import com.amazon.ags.api.whispersync.model.SyncableStringSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** A map of game data, kept in memory: the same call with the same key gives the same object. */
public class GameDataMap {
	/** The names of the maps down to this one, each followed by '/'. */
	private final String path;
	private final List<SyncableDeveloperString> developerStrings;
	private final Map<String, Object> elements = new HashMap<String, Object>();

	GameDataMap(String path, List<SyncableDeveloperString> developerStrings) {
		this.path = path;
		this.developerStrings = developerStrings;
	}

	@SuppressWarnings("unchecked")
	private <T> T element(String kind, String key, Supplier<T> make) {
		return (T) elements.computeIfAbsent(kind + ":" + key, k -> make.get());
	}

	public GameDataMap getMap(String name) {
		return element("map", name, () -> new GameDataMap(path + name + "/", developerStrings));
	}

	public SyncableNumber getHighestNumber(String key) {
		return element("highest", key, () -> new SyncableNumber(1));
	}

	public SyncableNumber getLowestNumber(String key) {
		return element("lowest", key, () -> new SyncableNumber(-1));
	}

	public SyncableNumber getLatestNumber(String key) {
		return element("latest", key, () -> new SyncableNumber(0));
	}

	public SyncableAccumulatingNumber getAccumulatingNumber(String key) {
		return element("accumulating", key, SyncableAccumulatingNumber::new);
	}

	public SyncableString getLatestString(String key) {
		return element("string", key, SyncableString::new);
	}

	public SyncableNumberList getHighNumberList(String key) {
		return element("highList", key, () -> new SyncableNumberList(1));
	}

	public SyncableNumberList getLowNumberList(String key) {
		return element("lowList", key, () -> new SyncableNumberList(-1));
	}

	public SyncableNumberList getLatestNumberList(String key) {
		return element("latestList", key, () -> new SyncableNumberList(0));
	}

	public SyncableStringList getLatestStringList(String key) {
		return element("stringList", key, SyncableStringList::new);
	}

	public SyncableStringSet getStringSet(String key) {
		return element("stringSet", key, SyncableStringSet::new);
	}

	/** A developer string is synchronized with the cloud under its path: its map names and key. */
	public SyncableDeveloperString getDeveloperString(String key) {
		return element("developer", key, () -> {
			SyncableDeveloperString developerString = new SyncableDeveloperString(path + key);
			developerStrings.add(developerString);
			return developerString;
		});
	}
}
