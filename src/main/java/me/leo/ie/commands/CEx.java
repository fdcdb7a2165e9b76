package me.leo.ie.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * A command that answers with messages, or by throwing MsgThrow with the message to show.
 */
public interface CEx {
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) throws CEx.MsgThrow;

	public static class MsgThrow extends Exception {
		private static final long serialVersionUID = 1L;

		public MsgThrow(String msg) {
			super(msg);
		}
	}
}
