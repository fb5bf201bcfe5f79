// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
// The cloud is one JSON file, CLOUD_FILE in the app's files directory, mapping each developer
// string's path to its value; anything else that writes it plays another device.
package com.amazon.ags.api.whispersync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The game data, and its synchronization with the cloud. */
public class WhispersyncClient {
	public static final String CLOUD_FILE = "whispersync-cloud.json";

	private final File cloud;
	private final List<SyncableDeveloperString> developerStrings = new ArrayList<SyncableDeveloperString>();
	private final GameDataMap gameData = new GameDataMap("", developerStrings);
	private WhispersyncEventListener listener;

	public WhispersyncClient(Context context) {
		cloud = new File(context.getFilesDir(), CLOUD_FILE);
	}

	public GameDataMap getGameData() {
		return gameData;
	}

	public void setWhispersyncEventListener(WhispersyncEventListener listener) {
		this.listener = listener;
	}

	/** Downloads the developer strings that the cloud changed, then uploads those set here. */
	public void synchronize() {
		boolean newCloudData = false;
		try {
			JSONObject data = new JSONObject(cloud.exists()
					? new String(Files.readAllBytes(cloud.toPath()), StandardCharsets.UTF_8) : "{}");
			for (Iterator<String> paths = data.keys(); paths.hasNext();) {
				String[] names = paths.next().split("/");
				GameDataMap map = gameData;
				for (int i = 0; i < names.length - 1; i++) {
					map = map.getMap(names[i]);
				}
				map.getDeveloperString(names[names.length - 1]);
			}
			// Only developer strings reach the cloud file here, whereas the SDK also synchronizes
			// the numbers, lists and sets of the game data.
			for (SyncableDeveloperString developerString : developerStrings) {
				newCloudData |= developerString.download(data.optString(developerString.path, null));
			}
			for (SyncableDeveloperString developerString : developerStrings) {
				developerString.upload(data);
			}
			Files.write(cloud.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			Log.e(AmazonGamesClient.TAG, "Synchronizing failed: " + e);
			return;
		}
		if (listener == null) {
			return;
		}
		Handler main = new Handler(Looper.getMainLooper());
		if (newCloudData) {
			main.post(listener::onNewCloudData);
		}
		main.post(listener::onDataUploadedToCloud);
	}
}
