// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api;

/** Receives the response to a request. */
public interface AGResponseCallback<T> {
	void onComplete(T result);
}
