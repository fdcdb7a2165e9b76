package me.leo.ie.command.util;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Hands the arguments of one command to the first of its commands whose pattern matches.
 */
public class CommandHandler {
	private final CommandArgs[] commands;
	
	public CommandHandler(final CommandArgs... commands) {
		this.commands = commands;
	}
	
	/** False when no pattern matches, so the server shows the usage. */
	public boolean handleCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		for (final CommandArgs c : commands) {
			if (c.matches(args)) {
				if (c.hasPermission(sender)) {
					c.handleCommand(this, sender, command, label, args);
				} else {
					c.sendPermissionMessage(sender);
				}
				return true;
			}
		}
		return false;
	}
}
