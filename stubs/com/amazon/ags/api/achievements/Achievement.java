// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.achievements;

import java.util.Date;

/** An achievement, made by its first update: its title is its id; unlocked at 100 percent. */
public class Achievement {
	private final String id;
	private final int position;
	private float progress;
	private boolean unlocked;
	private Date dateUnlocked;

	Achievement(String id, int position) {
		this.id = id;
		this.position = position;
	}

	/** Keeps the highest progress, at most 100; true when this update unlocks it. */
	boolean update(float percentComplete) {
		progress = Math.min(100, Math.max(progress, percentComplete));
		if (unlocked || progress < 100) {
			return false;
		}
		unlocked = true;
		dateUnlocked = new Date();
		return true;
	}

	public String getId() {
		return id;
	}

	/**
	 * The id stands in as title; the real service returns the title configured for the game.
	 */
	public String getTitle() {
		return id;
	}

	public String getDescription() {
		return "";
	}

	public int getPointValue() {
		return 0;
	}

	public int getPosition() {
		return position;
	}

	public float getProgress() {
		return progress;
	}

	public boolean isHidden() {
		return false;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	/** None while locked. */
	public Date getDateUnlocked() {
		return dateUnlocked;
	}
}
