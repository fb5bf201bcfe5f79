// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
// The service runs in memory on this machine, for the signed-in user of this machine; where the
// service would show its own screens, it logs a line under TAG.
package com.amazon.ags.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.Player;
import com.amazon.ags.api.profiles.ProfilesClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;

import java.util.EnumSet;

/** The one client of the service, made by initialize with the features asked for. */
public class AmazonGamesClient implements AmazonGames {
	public static final String TAG = "GameServices";

	private static AmazonGamesClient instance;

	private final EnumSet<AmazonGamesFeature> features;
	private final Player localPlayer = new Player(System.getProperty("user.name"));
	private final LeaderboardsClient leaderboardsClient = new LeaderboardsClient(this);
	private final AchievementsClient achievementsClient = new AchievementsClient(this);
	private final ProfilesClient profilesClient = new ProfilesClient(this);
	private final WhispersyncClient whispersyncClient;
	private PopUpLocation popUpLocation = PopUpLocation.BOTTOM_CENTER;

	private AmazonGamesClient(Context context, EnumSet<AmazonGamesFeature> features) {
		this.features = features;
		whispersyncClient = features.contains(AmazonGamesFeature.Whispersync) ? new WhispersyncClient(context) : null;
	}

	/** Makes the client; it answers on the main thread, not ready when no feature was asked for. */
	public static void initialize(Context context, final AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		final AmazonGamesClient client = new AmazonGamesClient(context,
				features == null ? EnumSet.noneOf(AmazonGamesFeature.class) : features);
		instance = client;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (client.features.isEmpty()) {
				callback.onServiceNotReady(AmazonGamesStatus.NO_FEATURES_REQUESTED);
			} else {
				callback.onServiceReady(client);
			}
		});
	}

	public static AmazonGamesClient getInstance() {
		return instance;
	}

	public static WhispersyncClient getWhispersyncClient() {
		return instance == null ? null : instance.whispersyncClient;
	}

	public LeaderboardsClient getLeaderboardsClient() {
		return leaderboardsClient;
	}

	public AchievementsClient getAchievementsClient() {
		return achievementsClient;
	}

	public ProfilesClient getProfilesClient() {
		return profilesClient;
	}

	/** The error of a request: a feature not asked for is not served, else the request's own error. */
	public ErrorCode check(AmazonGamesFeature feature, ErrorCode requestError) {
		return features.contains(feature) ? requestError : ErrorCode.FEATURE_NOT_REQUESTED;
	}

	public Player getLocalPlayer() {
		return localPlayer;
	}

	public PopUpLocation getPopUpLocation() {
		return popUpLocation;
	}

	@Override
	public void setPopUpLocation(PopUpLocation location) {
		popUpLocation = location;
	}

	@Override
	public void showGameCircle() {
		Log.i(TAG, "Showing the service's home screen");
	}
}
