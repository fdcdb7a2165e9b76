/*
 * Handles the bare "/ie" command and its "help" and "?" subcommands by sending a paged help
 * screen. handleCommand passes the call to onCommand and turns any CEx.MsgThrow into a chat
 * message for the sender. The HelpScreen is built on the first send and then reused, so
 * setupHelpscreen runs once unless the field is cleared.
 */
package me.leo.ie.command;

import me.leo.ie.IE_Plugin;
import me.leo.ie.command.util.CommandArgs;
import me.leo.ie.command.util.CommandHandler;
import me.leo.ie.commands.CEx;
import me.leo.ie.util.help.HelpScreen;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class HelpCommand extends CommandArgs implements CEx {
	
	/**
	 * Stays null until the first sendHelpscreen call builds the screen.
	 */
	private HelpScreen s =null;
	
	public HelpCommand(IE_Plugin plugin) {
		super("/ie ? <var=page>", "/ie help <var=page>");
	}
	
	@Override
	public void handleCommand(CommandHandler h, CommandSender sender, Command command, String label, String[] args) {
		// A bad page argument comes back as a MsgThrow and reaches the sender as plain chat text
		// instead of propagating.
		try {
			onCommand(sender, command, label, args);
		} catch (CEx.MsgThrow e) {
			sender.sendMessage(e.getMessage());
		}
	}
	
	@Override
	public boolean hasPermission(CommandSender sender) {
		return sender.hasPermission("ie.help");
	}
	
	public void setupHelpscreen(){
		s = new HelpScreen("ItemEffects");
		s.setHeader(ChatColor.BLUE+"<<name>> Help (<page>/<maxpage>)");
		s.setFormat("<name> >> <desc>");
		s.setFlipColor(ChatColor.GREEN,ChatColor.DARK_GREEN);
		s.setEntry("/ie (help/?)", "Shows the Helpscreen").setPerms("ie.help");
		s.setEntry("/ie items", "Shows the Itemlist").setPerms("ie.items");
		s.setEntry("/ie give [item] (amount) (player)", "Gives item").setPerms("ie.give");
	}

	@Override
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) throws CEx.MsgThrow {
		if(cmd.getName().equalsIgnoreCase("ie")){
			// Both spellings go to the same branch. Only one or two arguments are handled, so "/ie
			// ? 2 x" sends nothing.
			if(args.length>0&&(args[0].equalsIgnoreCase("help")||args[0].equalsIgnoreCase("?"))){
				if(args.length==1){
					// With no page given, page 1 is shown at five entries per page.
					sendHelpscreen(sender,1,5);
				}
				if(args.length==2){
					try{
						// For example, "/ie ? 2" parses to page 2, while "/ie ? x" throws
						// NumberFormatException, which becomes the gray message below.
						int page = Integer.parseInt(args[1]);
						sendHelpscreen(sender,page,5);
					}catch(NumberFormatException e){
						throw new CEx.MsgThrow(ChatColor.GRAY+"'"+args[1]+"'"+" is not a Number");
					}
				}
			}
			// A bare "/ie" only hints at the help command.
			if(args.length==0){
				sender.sendMessage(ChatColor.BLUE+"<ItemEffects> Use '/ie ?' to see the helpscreen");
			}
		}
	}
	
	public void sendHelpscreen(CommandSender s,int page,int perpage){
		// The screen is built lazily here, so callers need not call setupHelpscreen first.
		if(this.s==null){
			setupHelpscreen();
		}
		this.s.sendTo(s, page, perpage);
	}

}
