package me.leo.ie.command.util;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * A command given by one or more usage patterns such as "/ie give <var=item> <var=amount>". The
 * first word names the command and is not matched; each plain word must equal the argument at its place, ignoring case;
 * each <var=NAME> takes the argument at its place and may be left out. A pattern matches when its
 * plain words match and there are no more arguments than it has places.
 */
public abstract class CommandArgs {
	private final String[][] patterns;
	
	public CommandArgs(final String... patterns) {
		this.patterns = new String[patterns.length][];
		for (int i = 0; i < patterns.length; i++) {
			final String[] words = patterns[i].trim().split(" +");
			this.patterns[i] = Arrays.copyOfRange(words, 1, words.length);
		}
	}
	
	private static boolean isVar(final String word) {
		return word.startsWith("<var=") && word.endsWith(">");
	}
	
	/** The first pattern that the arguments match, or null. */
	private String[] match(final String[] args) {
		for (int p = 0; p < patterns.length; p++) {
			if (args.length > patterns[p].length) {
				continue;
			}
			boolean matches = true;
			for (int i = 0; i < patterns[p].length && matches; i++) {
				if (!isVar(patterns[p][i])) {
					matches = i < args.length && patterns[p][i].equalsIgnoreCase(args[i]);
				}
			}
			if (matches) {
				return patterns[p];
			}
		}
		return null;
	}
	
	public boolean matches(final String[] args) {
		return match(args) != null;
	}
	
	/** The argument at the place of <var=name> in the pattern that the arguments match, or null when it is left out. */
	public String getVar(final String name, final String[] args) {
		final String[] pattern = match(args);
		if (pattern != null) {
			for (int i = 0; i < args.length; i++) {
				if (pattern[i].equals("<var=" + name + ">")) {
					return args[i];
				}
			}
		}
		return null;
	}
	
	public abstract void handleCommand(CommandHandler h, CommandSender sender, Command command, String label, String[] args);
	
	public abstract boolean hasPermission(CommandSender sender);
	
	public void sendPermissionMessage(final CommandSender sender) {
		sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
	}
	
	public String getDescription() {
		return "";
	}
}
