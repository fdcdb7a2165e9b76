/*
 * A logger for one addon that passes records to the server logger, prefixing each message with the
 * plugin and addon names.
 */
package me.leo.ie.util.log;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.leo.ie.addon.Addon;

import org.bukkit.plugin.Plugin;

public class ItemLogger extends Logger{
	private String pluginName;
	public ItemLogger(Plugin context,Addon addon){
		super(context.getClass().getCanonicalName(),null);
		pluginName="["+context.getDescription().getName()+" > "+addon.NAME+"] ";
		this.setParent(context.getServer().getLogger());
		this.setLevel(Level.ALL);
	}
	@Override
	public void log(LogRecord logRecord){
		// Changes the record itself before passing it on, so "text" becomes "[Plugin > Addon]
		// text".
		logRecord.setMessage(pluginName+logRecord.getMessage());
		super.log(logRecord);
	}
}
