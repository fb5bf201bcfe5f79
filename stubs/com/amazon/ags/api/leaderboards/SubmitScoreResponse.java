// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.ServiceResponse;

/** The answer to a submitted score. */
public class SubmitScoreResponse extends ServiceResponse {
	SubmitScoreResponse(ErrorCode error) {
		super(error);
	}
}
