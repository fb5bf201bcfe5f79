// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api;

import com.amazon.ags.api.overlay.PopUpLocation;

/** The service's own screens. */
public interface AmazonGames {
	void setPopUpLocation(PopUpLocation location);

	void showGameCircle();
}
