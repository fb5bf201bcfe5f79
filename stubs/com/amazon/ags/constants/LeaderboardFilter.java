// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.constants;

/** Which scores a leaderboard request covers: all, the last 7 days, the last 24 hours, or the player's own. */
public enum LeaderboardFilter {
	GLOBAL_ALL_TIME, GLOBAL_WEEK, GLOBAL_DAY, FRIENDS_ALL_TIME
}
