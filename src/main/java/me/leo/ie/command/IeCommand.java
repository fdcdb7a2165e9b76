/*
 * Handles bare /ie by pointing the sender to the help command. It uses ie.help as its permission
 * and sends its own no-permission text.
 */
package me.leo.ie.command;

import me.leo.ie.IE_Plugin;
import me.leo.ie.command.util.CommandArgs;
import me.leo.ie.command.util.CommandHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class IeCommand extends CommandArgs {
	private IE_Plugin plugin;
	
	public IeCommand(IE_Plugin plugin) {
		// A pattern with no arguments, matching the command on its own.
		super("/ie");
		this.plugin = plugin;
	}
	
	@Override
	public void handleCommand(CommandHandler h, final CommandSender sender, final Command command, final String label, final String[] args) {
        sender.sendMessage(ChatColor.AQUA + "Use '" + ChatColor.GOLD + "/ie ?" + ChatColor.AQUA + "' to see all commands");
	}

	@Override
	public void sendPermissionMessage(CommandSender sender) {
        sender.sendMessage(ChatColor.AQUA + "<ItemEffects> You have no permisions for this plugin");
	}

	@Override
	public boolean hasPermission(final CommandSender sender) {
		return sender.hasPermission("ie.help");
	}

}
