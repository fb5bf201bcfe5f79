// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api;

/** The features a game asks for at initialize. */
public enum AmazonGamesFeature {
	Leaderboards, Achievements, Whispersync
}
