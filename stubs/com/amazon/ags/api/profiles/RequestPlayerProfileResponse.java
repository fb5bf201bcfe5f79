// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.profiles;

import com.amazon.ags.api.ServiceResponse;

/** The local player's profile. */
public class RequestPlayerProfileResponse extends ServiceResponse {
	private final Player player;

	RequestPlayerProfileResponse(Player player) {
		super(null);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
