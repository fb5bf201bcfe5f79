// Stand-in for the AIR runtime's FREArray: not the runtime itself, only what this extension and its
// host call.
package com.adobe.fre;

/** An ActionScript Vector of the given class. */
public class FREArray extends FREObject {
	private final FREObject[] elements;

	private FREArray(int length) {
		super(null);
		elements = new FREObject[length];
	}

	public static FREArray newArray(String classname, int length, boolean fixed) {
		// classname and fixed are ignored here; AIR makes a Vector of that class.
		return new FREArray(length);
	}

	public void setObjectAt(long index, FREObject value) {
		elements[(int) index] = value;
	}

	public FREObject getObjectAt(long index) {
		return elements[(int) index];
	}

	public long getLength() {
		return elements.length;
	}
}
