// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.leaderboards;

import java.util.ArrayList;
import java.util.List;

/** A leaderboard, made by its first score: its id is also its name and display text. */
public class Leaderboard {
	private final String id;
	/** Every score submitted, in the order of submitting. */
	final List<Score> scores = new ArrayList<Score>();

	Leaderboard(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return id;
	}

	public String getDisplayText() {
		return id;
	}

	public ScoreFormat getScoreFormat() {
		return ScoreFormat.NUMERIC;
	}
}
