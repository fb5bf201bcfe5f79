// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api;

/** Why the service is not ready. */
public enum AmazonGamesStatus {
	NO_FEATURES_REQUESTED
}
