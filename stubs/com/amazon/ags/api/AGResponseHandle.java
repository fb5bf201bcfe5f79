// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api;

import android.os.Handler;
import android.os.Looper;

/** A request that has been answered: the response reaches its callback on the main thread. */
public class AGResponseHandle<T> {
	private final T response;

	public AGResponseHandle(T response) {
		this.response = response;
	}

	public void setCallback(final AGResponseCallback<T> callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(response));
	}
}
