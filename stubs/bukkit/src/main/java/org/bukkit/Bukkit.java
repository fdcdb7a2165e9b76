/* Stand-in for Bukkit's static access to the running server (1.6 era API). */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	/** Replaces the running server; the stand-in server sets itself here when it is made. */
	public static void setServer(Server s) {
		server = s;
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
}
