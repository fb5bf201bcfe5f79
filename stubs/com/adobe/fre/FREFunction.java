// Stand-in for the AIR runtime's FREFunction: not the runtime itself, only what this extension calls.
package com.adobe.fre;

/** A native function that ActionScript calls by the name under which its context lists it. */
public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
