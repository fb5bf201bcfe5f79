// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync;

/** Told of a synchronization's results, on the main thread. */
public interface WhispersyncEventListener {
	void onNewCloudData();

	void onDataUploadedToCloud();
}
