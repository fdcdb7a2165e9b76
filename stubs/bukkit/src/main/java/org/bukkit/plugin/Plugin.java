/* Stand-in for Bukkit's Plugin (1.6 era API): what the server asks of a loaded plugin. */
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
	String getName();

	File getDataFolder();

	Server getServer();

	boolean isEnabled();

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
