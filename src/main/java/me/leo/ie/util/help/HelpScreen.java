package me.leo.ie.util.help;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * A paged help screen: a header, then a page of the entries the reader may see, in alternating
 * colours. The header may hold <name>, <page> and <maxpage>; the entry format <name> and <desc>.
 */
public class HelpScreen {
	private final String name;
	private String header = "<name> (<page>/<maxpage>)";
	private String format = "<name> <desc>";
	private ChatColor color1 = ChatColor.RESET;
	private ChatColor color2 = ChatColor.RESET;
	private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>();
	
	public HelpScreen(String name) {
		this.name = name;
	}
	
	public void setHeader(String header) {
		this.header = header;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	public void setFlipColor(ChatColor c1, ChatColor c2) {
		this.color1 = c1;
		this.color2 = c2;
	}
	
	/** Adds the entry, or replaces the one of the same name. */
	public Entry setEntry(String name, String desc) {
		Entry e = new Entry(name, desc);
		entries.put(name, e);
		return e;
	}
	
	/** A page number out of range is brought to the nearest page. */
	public void sendTo(CommandSender sender, int page, int perpage) {
		List<Entry> visible = new ArrayList<>();
		for (Entry e : entries.values())
			if (e.canSee(sender))
				visible.add(e);
		int maxpage = Math.max(1, (visible.size() + perpage - 1) / perpage);
		page = Math.max(1, Math.min(page, maxpage));
		sender.sendMessage(header.replace("<name>", name).replace("<page>", "" + page).replace("<maxpage>", "" + maxpage));
		for (int i = (page - 1) * perpage; i < Math.min(visible.size(), page * perpage); i++)
			sender.sendMessage((i % 2 == 0 ? color1 : color2) + format.replace("<name>", visible.get(i).name).replace("<desc>", visible.get(i).desc));
	}
	
	public static class Entry {
		private final String name;
		private final String desc;
		private String[] perms = {};
		
		Entry(String name, String desc) {
			this.name = name;
			this.desc = desc;
		}
		
		/** Shows the entry only to senders with all of these permissions. */
		public Entry setPerms(String... perms) {
			this.perms = perms;
			return this;
		}
		
		boolean canSee(CommandSender sender) {
			for (String p : perms)
				if (!sender.hasPermission(p))
					return false;
			return true;
		}
	}
}
