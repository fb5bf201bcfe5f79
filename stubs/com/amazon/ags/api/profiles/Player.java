// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.profiles;

/** A signed-in player. */
public class Player {
	private final String alias;

	public Player(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}
}
