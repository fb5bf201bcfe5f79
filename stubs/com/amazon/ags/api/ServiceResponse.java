// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api;

/** What every response has: its error, or null on success. */
public class ServiceResponse {
	private final ErrorCode error;

	protected ServiceResponse(ErrorCode error) {
		this.error = error;
	}

	public boolean isError() {
		return error != null;
	}

	public ErrorCode getError() {
		return error;
	}
}
