// Stand-in for the AIR runtime's FREObject: not the runtime itself, only what this extension and
// its host call. A value read as a type it does not have throws, as in AIR.
package com.adobe.fre;

/** An ActionScript value: a String, an int, a Number or a Boolean. */
public class FREObject {
	private final Object value;

	protected FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(double value) {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	public String getAsString() {
		return as(String.class);
	}

	public int getAsInt() {
		return as(Integer.class);
	}

	/** An int is a Number in ActionScript too. */
	public double getAsDouble() {
		return as(Number.class).doubleValue();
	}

	public boolean getAsBool() {
		return as(Boolean.class);
	}

	private <T> T as(Class<T> type) {
		if (!type.isInstance(value)) {
			throw new IllegalStateException("Type mismatch: " + value + " is not a " + type.getSimpleName());
		}
		return type.cast(value);
	}
}
