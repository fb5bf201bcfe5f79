// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.ServiceResponse;

import java.util.List;

/** The leaderboards, in the order they were made. */
public class GetLeaderboardsResponse extends ServiceResponse {
	private final List<Leaderboard> leaderboards;

	GetLeaderboardsResponse(ErrorCode error, List<Leaderboard> leaderboards) {
		super(error);
		this.leaderboards = leaderboards;
	}

	public List<Leaderboard> getLeaderboards() {
		return leaderboards;
	}

	public int getNumLeaderboards() {
		return leaderboards.size();
	}
}
