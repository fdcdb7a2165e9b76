/*
 * Handles "/ie items" by sending a header line and one line listing the names of all items the
 * addon manager returns. The permission is checked first. Any extra argument makes the command do
 * nothing.
 */
package me.leo.ie.commands;

import me.leo.ie.IE_Plugin;
import me.leo.ie.addon.Item;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ItemsCommand implements CEx{

	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) throws CEx.MsgThrow {
		if(cmd.getName().equalsIgnoreCase("ie")){
			if(args.length>0&&args[0].equalsIgnoreCase("items")){
				if(!sender.hasPermission("ie.items")){
					throw new CEx.MsgThrow(ChatColor.RED+"You are not Permitted");
				}
				if(args.length==1){
					sendItemList(sender);
				}
			}	
		}
	}
	
	public void sendItemList(CommandSender p) throws CEx.MsgThrow{
		Item[] items = IE_Plugin.getPlugin().getAddonManager().getItems();
		// Element 0 is the header and element 1 collects the names.
		String[] msg = new String[2];
		msg[0]=ChatColor.BLUE+"<ItemEffects> ItemList:";
		msg[1]="";
		// The color flips before each name. With three items the names come out green, dark green,
		// green. With no items the second line stays empty.
		boolean col = false;
		for(int i = 0;i<items.length;i++){
			// Only the first name gets no leading ", " separator.
			if(msg[1]==""){
				col=!col;
				msg[1]=(col?ChatColor.GREEN:ChatColor.DARK_GREEN)+items[i].getName();
			}else{
				col=!col;
				msg[1]+=", "+(col?ChatColor.GREEN:ChatColor.DARK_GREEN)+items[i].getName();
			}
		}
		p.sendMessage(msg);
	}

}
