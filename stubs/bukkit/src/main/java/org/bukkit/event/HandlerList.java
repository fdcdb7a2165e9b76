/* Stand-in for Bukkit's HandlerList: unregisters a listener from the running server. */
package org.bukkit.event;

import org.bukkit.Bukkit;

public final class HandlerList {
	private HandlerList() {
	}

	public static void unregisterAll(Listener listener) {
		Bukkit.getPluginManager().unregisterEvents(listener);
	}
}
