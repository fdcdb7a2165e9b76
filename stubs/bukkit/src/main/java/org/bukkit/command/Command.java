/* Stand-in for Bukkit's Command (1.6 era API): a command from a plugin's plugin.yml and the plugin that runs it. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class Command {
	private final String name;
	private final String usage;
	private final Plugin plugin;

	public Command(String name, String usage, Plugin plugin) {
		this.name = name;
		this.usage = usage;
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	/** The usage line from plugin.yml, "" when it has none. */
	public String getUsage() {
		return usage;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
