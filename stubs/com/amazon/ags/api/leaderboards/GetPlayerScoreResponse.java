// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.ServiceResponse;

/** The local player's best score, ranked; null on error. */
public class GetPlayerScoreResponse extends ServiceResponse {
	private final Score score;

	GetPlayerScoreResponse(ErrorCode error, Score score) {
		super(error);
		this.score = score;
	}

	public int getRank() {
		return score.getRank();
	}

	public long getScoreValue() {
		return score.getScoreValue();
	}
}
