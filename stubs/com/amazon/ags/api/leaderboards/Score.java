// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.profiles.Player;

/** A player's score, with the time it was submitted and its rank in the list it is read in. */
public class Score {
	private final Player player;
	private final long scoreValue;
	final long time;
	private final int rank;

	Score(Player player, long scoreValue, long time, int rank) {
		this.player = player;
		this.scoreValue = scoreValue;
		this.time = time;
		this.rank = rank;
	}

	public Player getPlayer() {
		return player;
	}

	public long getScoreValue() {
		return scoreValue;
	}

	public String getScoreString() {
		return String.valueOf(scoreValue);
	}

	public int getRank() {
		return rank;
	}
}
