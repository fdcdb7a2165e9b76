/*
 * Handles "/ie give <item> [amount] [player]" by looking the item up by name in the plugin's addon
 * manager and handing it to a player. Every user error is thrown as a colored CEx.MsgThrow for the
 * caller to show. Without a named target, the sender receives the item.
 */
package me.leo.ie.commands;

import me.leo.ie.IE_Plugin;
import me.leo.ie.addon.Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GiveCommand implements CEx{

	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) throws CEx.MsgThrow {
		if(cmd.getName().equalsIgnoreCase("ie")){
			if(args.length>0 && args[0].equalsIgnoreCase("give")){
				if(!sender.hasPermission("ie.give")){
					throw new CEx.MsgThrow(ChatColor.RED+"You are not Permitted");
				}
				// Only the four-argument form names its target in args[3], so a console can use
				// only that form. The two- and three-argument forms cast the sender to Player.
				if((!(sender instanceof Player))&&(args.length!=4)){
					throw new CEx.MsgThrow("You have to be a Player");
				}
				if(args.length==2){
					// 64 is requested when no amount is given. Fireball's giveItem, for example,
					// caps it at the stack's maximum size.
					giveItem((Player)sender,args[1],64);
				}
				if(args.length==3){
					try{
						int a = Integer.parseInt(args[2]);
						giveItem((Player)sender,args[1],a);
					}catch(NumberFormatException e){
						throw new CEx.MsgThrow(ChatColor.RED+"'"+args[2]+"'"+" is not a Number");
					}
				}
				if(args.length==4){
					try{
						int a = Integer.parseInt(args[2]);
						// Bukkit.getPlayer returns null when no online player matches the name.
						Player p = Bukkit.getPlayer(args[3]);
						if(p==null){
							// This MsgThrow is not a NumberFormatException, so the catch below
							// lets it pass.
							throw new CEx.MsgThrow(ChatColor.RED+"Player '"+args[3]+"' not found");
						}
						giveItem(p,args[1],a);
					}catch(NumberFormatException e){
						throw new CEx.MsgThrow(ChatColor.RED+"'"+args[2]+"'"+" is not a Number");
					}
				}
			}
		}		
	}
	public void giveItem(Player p,String item,int amount) throws CEx.MsgThrow{
		// An unknown name yields null, which is reported to the sender rather than dereferenced.
		Item i = IE_Plugin.getPlugin().getAddonManager().getItem(item);
		if(i==null){
			throw new CEx.MsgThrow(ChatColor.RED+"Item '"+item+"' not found");
		}
		i.giveItem(p,amount);	
	}

}
