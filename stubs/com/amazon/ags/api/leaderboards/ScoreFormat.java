// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.leaderboards;

/** How a leaderboard's scores read. */
public enum ScoreFormat {
	NUMERIC
}
