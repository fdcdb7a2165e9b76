/* Stand-in for Bukkit's Plugin (1.6 era API): what the server asks of a loaded plugin. */
package org.bukkit.plugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
	String getName();

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
