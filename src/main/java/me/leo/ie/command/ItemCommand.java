/*
 * Implements /ie items. It builds one chat message listing every registered item name, separated
 * by commas and alternating two colors, then sends it to the sender. The ie.items permission is
 * required.
 */
package me.leo.ie.command;

import java.util.Collection;

import me.leo.ie.IE_Plugin;
import me.leo.ie.command.util.CommandArgs;
import me.leo.ie.command.util.CommandHandler;
import me.leo.ie.item.util.IE_Item;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ItemCommand extends CommandArgs {
	private IE_Plugin plugin;
	
	public ItemCommand(final IE_Plugin plugin) {
		super("/ie items");
		this.plugin = plugin;
	}
	
	@Override
	public String getDescription() {
		return "Shows the itemlist";
	}

	@Override
	public void handleCommand(CommandHandler h, final CommandSender sender, final Command command, final String label, final String[] args) {
		String s = ChatColor.DARK_AQUA + "<ItemEffects> Item List:\n";
		
		// Names appear in the map's iteration order, not in the order the items were registered.
		final Collection<IE_Item> items = plugin.getItems();
		int i = 0;
		final ChatColor c1 = ChatColor.DARK_GREEN;
		final ChatColor c2 = ChatColor.GREEN;
        for (IE_Item item : items) {
        	// Also prints each name to standard output on every call.
        	System.out.println(item.getName());
        	if (i != 0) {
        		s += ", ";
        	}
        	// Even positions use c1 and odd positions use c2, so the first item is dark green, the
        	// second green and the third dark green again.
        	s += (i % 2 == 0 ? c1 : c2) + item.getName();
            i++;
        }
        sender.sendMessage(s);
	}

	@Override
	public boolean hasPermission(final CommandSender sender) {
		return sender.hasPermission("ie.items");
	}

}
