// Stand-in for the AIR runtime's FREExtension: not the runtime itself, only what this extension calls.
package com.adobe.fre;

/** The class that the runtime instantiates to load an extension. */
public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
