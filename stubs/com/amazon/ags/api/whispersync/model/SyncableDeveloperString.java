// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A string that the game resolves itself: a cloud value that differs from a value set here since
 * the last upload puts it in conflict until it is marked resolved.
 */
public class SyncableDeveloperString {
	/** Its map names and key, joined by '/': its name in the cloud. */
	public final String path;
	private String value;
	private String cloudValue;
	private boolean setLocally;
	private boolean inConflict;

	public SyncableDeveloperString(String path) {
		this.path = path;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		setLocally = true;
	}

	public String getCloudValue() {
		return cloudValue;
	}

	public boolean inConflict() {
		return inConflict;
	}

	public void markAsResolved() {
		inConflict = false;
	}

	/** Takes a cloud value it has not seen unless that is a conflict; true when it took it. */
	public boolean download(String cloud) {
		if (cloud == null || cloud.equals(cloudValue)) {
			return false;
		}
		cloudValue = cloud;
		if (setLocally && !cloud.equals(value)) {
			inConflict = true;
			return false;
		}
		value = cloud;
		setLocally = false;
		return true;
	}

	/** Writes a value set here, unless in conflict, to the cloud. */
	public void upload(JSONObject cloud) throws JSONException {
		if (setLocally && !inConflict) {
			cloud.put(path, value);
			cloudValue = value;
			setLocally = false;
		}
	}
}
