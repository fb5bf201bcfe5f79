// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.leaderboards;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The leaderboards, kept in memory: each made by its first score. */
public class LeaderboardsClient {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final AmazonGamesClient client;
	private final Map<String, Leaderboard> leaderboards = new LinkedHashMap<String, Leaderboard>();

	public LeaderboardsClient(AmazonGamesClient client) {
		this.client = client;
	}

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score, String userData) {
		ErrorCode error = client.check(AmazonGamesFeature.Leaderboards, leaderboardId.isEmpty() ? ErrorCode.EMPTY_ID : null);
		if (error == null) {
			// Scores live only in this map, so they are lost when the process ends, unlike the
			// game service, which keeps them on its servers.
			leaderboards.computeIfAbsent(leaderboardId, Leaderboard::new).scores
					.add(new Score(client.getLocalPlayer(), score, System.currentTimeMillis(), 0));
		}
		return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(error));
	}

	/** Up to count scores from startRank on, of those in the filter's window. */
	public AGResponseHandle<GetScoresResponse> getScores(String leaderboardId, LeaderboardFilter filter, int startRank, int count, String userData) {
		List<Score> ranked = rank(leaderboardId, filter);
		List<Score> page = new ArrayList<Score>();
		for (Score score : ranked) {
			if (score.getRank() >= startRank && score.getRank() < startRank + count) {
				page.add(score);
			}
		}
		return new AGResponseHandle<GetScoresResponse>(new GetScoresResponse(
				client.check(AmazonGamesFeature.Leaderboards, ranked.isEmpty() ? ErrorCode.NOT_FOUND : null),
				leaderboards.get(leaderboardId), page));
	}

	/** The local player's best score in the filter's window: every score here is the local player's. */
	public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String leaderboardId, LeaderboardFilter filter, String userData) {
		List<Score> ranked = rank(leaderboardId, filter);
		return new AGResponseHandle<GetPlayerScoreResponse>(new GetPlayerScoreResponse(
				client.check(AmazonGamesFeature.Leaderboards, ranked.isEmpty() ? ErrorCode.NOT_FOUND : null),
				ranked.isEmpty() ? null : ranked.get(0)));
	}

	public AGResponseHandle<GetLeaderboardsResponse> getLeaderboards(String userData) {
		return new AGResponseHandle<GetLeaderboardsResponse>(new GetLeaderboardsResponse(
				client.check(AmazonGamesFeature.Leaderboards, null), new ArrayList<Leaderboard>(leaderboards.values())));
	}

	/**
	 * Both overloads only write a log line, unlike the game service, which shows its leaderboard
	 * overlay on screen.
	 */
	public void showLeaderboardsOverlay(String leaderboardId, String userData) {
		Log.i(AmazonGamesClient.TAG, "Showing the leaderboard " + leaderboardId);
	}

	public void showLeaderboardsOverlay() {
		Log.i(AmazonGamesClient.TAG, "Showing all leaderboards");
	}

	/** The scores in the filter's window, highest first and ties by time, ranked from 1. */
	private List<Score> rank(String leaderboardId, LeaderboardFilter filter) {
		long now = System.currentTimeMillis();
		long from = filter == LeaderboardFilter.GLOBAL_WEEK ? now - 7 * DAY
				: filter == LeaderboardFilter.GLOBAL_DAY ? now - DAY : Long.MIN_VALUE;
		List<Score> window = new ArrayList<Score>();
		Leaderboard leaderboard = leaderboards.get(leaderboardId);
		for (Score score : leaderboard == null ? new ArrayList<Score>() : leaderboard.scores) {
			if (score.time >= from) {
				window.add(score);
			}
		}
		window.sort((a, b) -> Long.compare(b.getScoreValue(), a.getScoreValue()));
		List<Score> ranked = new ArrayList<Score>();
		for (Score score : window) {
			ranked.add(new Score(score.getPlayer(), score.getScoreValue(), score.time, ranked.size() + 1));
		}
		return ranked;
	}
}
