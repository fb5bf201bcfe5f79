// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api;

/** The answer to initialize. */
public interface AmazonGamesCallback {
	void onServiceNotReady(AmazonGamesStatus status);

	void onServiceReady(AmazonGamesClient client);
}
