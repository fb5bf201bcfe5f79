package com.amazon.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class that AIR instantiates to load the extension: it hands out the context whose functions
 * ActionScript calls.
 */
public class GameCircleExtension implements FREExtension {

	/**
	 * contextType is ignored: every call returns a new context with the same functions.
	 */
	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new GameCircleExtensionContext();
	}

	@Override
	public void dispose() {
	}
}
