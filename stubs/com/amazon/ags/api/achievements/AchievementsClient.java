// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.achievements;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.ErrorCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The achievements, kept in memory: each made by its first update, positioned from 1. */
public class AchievementsClient {
	private final AmazonGamesClient client;
	private final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();

	public AchievementsClient(AmazonGamesClient client) {
		this.client = client;
	}

	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete, String userData) {
		ErrorCode error = client.check(AmazonGamesFeature.Achievements, achievementId.isEmpty() ? ErrorCode.EMPTY_ID : null);
		if (error == null && achievements.computeIfAbsent(achievementId, id -> new Achievement(id, achievements.size() + 1))
				.update(percentComplete)) {
			Log.i(AmazonGamesClient.TAG, "Pop-up at " + client.getPopUpLocation() + ": achievement unlocked: " + achievementId);
		}
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(error));
	}

	public AGResponseHandle<GetAchievementsResponse> getAchievements(String userData) {
		return new AGResponseHandle<GetAchievementsResponse>(new GetAchievementsResponse(
				client.check(AmazonGamesFeature.Achievements, null), new ArrayList<Achievement>(achievements.values())));
	}

	/**
	 * Only logs a line, where the SDK's client opens the achievements overlay on screen.
	 */
	public void showAchievementsOverlay(String userData) {
		Log.i(AmazonGamesClient.TAG, "Showing the achievements");
	}
}
