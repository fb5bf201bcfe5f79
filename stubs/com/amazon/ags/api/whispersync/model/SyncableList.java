// Stand-in for the game-services SDK, written from this extension's calls: not the SDK itself.
package com.amazon.ags.api.whispersync.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** What the lists share: the newest element first, then the list's order; at most getMaxSize() kept. */
public abstract class SyncableList<E> {
	protected final List<E> values = new ArrayList<E>();
	private int maxSize = 5;

	protected void add(E element, Comparator<E> order) {
		values.add(0, element);
		values.sort(order);
		trim();
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		trim();
	}

	private void trim() {
		while (values.size() > maxSize) {
			values.remove(values.size() - 1);
		}
	}
}
