/* Stand-in for Bukkit's Event (1.6 era API). The cancelled state lives here for the events that
 * implement Cancellable; the plugin manager looks at it only for those. */
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
