/*
 * Implements /ie give. It reads the item, amount and player arguments by name, looks up the item
 * in the plugin's registry, parses the amount, picks the target player, adds the stack to that
 * player's inventory and reports the result. Each failure sends a red message and returns before
 * anything is given. The ie.give permission is required.
 */
package me.leo.ie.command;

import me.leo.ie.IE_Plugin;
import me.leo.ie.command.util.CommandArgs;
import me.leo.ie.command.util.CommandHandler;
import me.leo.ie.item.util.IE_Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveCommand extends CommandArgs {
	private IE_Plugin plugin;
	
	public GiveCommand(final IE_Plugin plugin) {
		// The usage pattern names the variables that getVar later reads.
		super("/ie give <var=item> <var=amount> <var=player>");
		this.plugin = plugin;
	}
	
	@Override
	public String getDescription() {
		return "Give item to player or yourself";
	}

	@Override
	public void handleCommand(CommandHandler h, final CommandSender sender, final Command command, final String label, final String[] args) {
		final String item = getVar("item", args);
		final String amount = getVar("amount", args);
		final String to = getVar("player", args);
		
		// With no item argument, the sender is pointed to the item list instead of getting an
		// error.
		if (item == null) {
			sender.sendMessage(ChatColor.AQUA + "Use '" + ChatColor.GOLD + "/ie items" + ChatColor.AQUA + "' to see the itemlist");
			return;
		}
		
		final IE_Item i = plugin.getItem(item);
		if (i == null) {
			sender.sendMessage(ChatColor.RED + "Item '" + item + "' not found...");
			return;
		}
		
		// The amount defaults to 1 when omitted. "5" gives 5 and "abc" is rejected, while zero or
		// negative numbers reach getItemStack unchanged.
		int count = 1;
		if (amount != null) {
			try {
				count = Integer.valueOf(amount);
			} catch (NumberFormatException e) {
				sender.sendMessage(ChatColor.RED + "'" + amount + "' is not a number");
				return;
			}
		}
		
		// The stack is built before the target is resolved, so it is dropped if no player is
		// found.
		final ItemStack stack = i.getItemStack(count);
		
		// The target is chosen in order: the named player, otherwise the sender if it is a player,
		// otherwise a console sender gets an error.
		Player p;
		if (to != null) {
			p = Bukkit.getPlayer(to);
			if (p == null) {
				sender.sendMessage(ChatColor.RED + "Player '" + to + "' not found!");
				return;
			}
		} else if (sender instanceof Player) {
			p = (Player) sender;
		} else {
			sender.sendMessage(ChatColor.RED + "You have to be a Player");
			return;
		}

		p.getInventory().addItem(stack);

		// Identity check, so naming yourself counts as self and only one message is sent.
		if (p == sender) {
			sender.sendMessage(ChatColor.GREEN + "Giving " + ChatColor.RED + count + " " + ChatColor.AQUA + i.getName() + ChatColor.GREEN + " to " + ChatColor.GOLD + "You");
		} else {
			sender.sendMessage(ChatColor.GREEN + "Giving " + ChatColor.RED + count + " " + ChatColor.AQUA + i.getName() + ChatColor.GREEN + " to " + ChatColor.GOLD + p.getName());
			p.sendMessage(ChatColor.GREEN + "Giving " + ChatColor.RED + count + " " + ChatColor.AQUA + i.getName() + ChatColor.GREEN + " to " + ChatColor.GOLD + "You");
		}
	}

	@Override
	public boolean hasPermission(final CommandSender sender) {
		return sender.hasPermission("ie.give");
	}

}
