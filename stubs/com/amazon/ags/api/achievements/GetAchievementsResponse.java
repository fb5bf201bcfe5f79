// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.ServiceResponse;

import java.util.List;

/** The achievements, in the order they first appeared. */
public class GetAchievementsResponse extends ServiceResponse {
	private final List<Achievement> achievements;

	GetAchievementsResponse(ErrorCode error, List<Achievement> achievements) {
		super(error);
		this.achievements = achievements;
	}

	public List<Achievement> getAchievementsList() {
		return achievements;
	}
}
