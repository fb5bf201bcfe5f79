// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api;

/** Why a request failed. */
public enum ErrorCode {
	FEATURE_NOT_REQUESTED, EMPTY_ID, NOT_FOUND
}
