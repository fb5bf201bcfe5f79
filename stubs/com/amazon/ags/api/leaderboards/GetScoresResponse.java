// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.ServiceResponse;

import java.util.List;

/** A page of a leaderboard's ranked scores. */
public class GetScoresResponse extends ServiceResponse {
	private final Leaderboard leaderboard;
	private final List<Score> scores;

	GetScoresResponse(ErrorCode error, Leaderboard leaderboard, List<Score> scores) {
		super(error);
		this.leaderboard = leaderboard;
		this.scores = scores;
	}

	public String getDisplayText() {
		return leaderboard.getDisplayText();
	}

	public String getLeaderboardName() {
		return leaderboard.getName();
	}

	public ScoreFormat getScoreFormat() {
		return leaderboard.getScoreFormat();
	}

	public List<Score> getScores() {
		return scores;
	}

	public int getNumScores() {
		return scores.size();
	}
}
