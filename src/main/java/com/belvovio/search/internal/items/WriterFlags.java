/*
 * Holds writer state flags: only enabled can be changed through its setter, while hidden, closed
 * and level are exposed read-only.
 */
package com.belvovio.search.internal.items;

public class WriterFlags {
	private boolean enabled;

	private boolean hidden;

	private boolean closed;

	/**
	 * Starts at zero, since no method of this class assigns it.
	 */
	private int level;

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final int getLevel() {
        return level;
    }
}
