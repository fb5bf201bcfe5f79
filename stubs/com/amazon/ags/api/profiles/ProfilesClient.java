// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.profiles;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;

/** The players' profiles. */
public class ProfilesClient {
	private final AmazonGamesClient client;

	public ProfilesClient(AmazonGamesClient client) {
		this.client = client;
	}

	public AGResponseHandle<RequestPlayerProfileResponse> getLocalPlayerProfile(String userData) {
		return new AGResponseHandle<RequestPlayerProfileResponse>(new RequestPlayerProfileResponse(client.getLocalPlayer()));
	}
}
