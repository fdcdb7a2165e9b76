/*
 * Loads the config, registers the built-in items, saves the config, and starts a timer that passes
 * a rising tick count to each registered item every server tick. Items sit in a map keyed by their
 * integer tag. Adding an item also passes it to IE_Config.getConfig and registers it as an event
 * listener. Removing an item unregisters its listeners. All commands go through one handler built
 * from four command objects.
 */
package me.leo.ie;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

import me.leo.ie.command.GiveCommand;
import me.leo.ie.command.HelpCommand;
import me.leo.ie.command.IeCommand;
import me.leo.ie.command.ItemCommand;
import me.leo.ie.command.util.CommandHandler;
import me.leo.ie.item.Fireball;
import me.leo.ie.item.HidePowder;
import me.leo.ie.item.NauseaBall;
import me.leo.ie.item.StormCrystal;
import me.leo.ie.item.VortexBomb;
import me.leo.ie.item.util.IE_Config;
import me.leo.ie.item.util.IE_Item;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

/** The main plugin class of ItemEffects.
 * 
 *  Every item can have options which are configured within the config.yml file.  <br />
 */
public final class IE_Plugin extends JavaPlugin implements Runnable {
	/**
	 * Built during field initialization, so each command receives this instance before onEnable
	 * sets the static field.
	 */
	private final CommandHandler h = new CommandHandler(
			new IeCommand(this),
			new HelpCommand(this),
			new GiveCommand(this),
			new ItemCommand(this)
			);

	/**
	 * Set in onEnable and never cleared, so it is null until the plugin is enabled.
	 */
	private static IE_Plugin plugin;

	/** The enabled plugin, for the addon classes. */
	public static IE_Plugin getPlugin() {
		return plugin;
	}

	@Override
	public void onEnable() {
		plugin = this;
		// The config is reloaded before any item is added, and saved only after all of them are
		// added.
		IE_Config.reloadConfig(new File(getDataFolder(), "/config.yml"));
		
		// Calls run() every tick, starting one tick after enable, so the counter goes 1, 2, 3 in
		// step with server ticks.
		getServer().getScheduler().runTaskTimer(this, this, 1L, 1L);
		
		addItem(new Fireball());
		addItem(new VortexBomb());
		addItem(new HidePowder());
		addItem(new NauseaBall());
		addItem(new StormCrystal());
		
		IE_Config.saveConfig(new File(getDataFolder(), "/config.yml"));
	}
	
	@Override
	public void onDisable() {
		item.clear();
	}
	
	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		return h.handleCommand(sender, command, label, args);
	}
	
	/* ======================================================================== */
	
	private int tick = 0;
	
	@Override
	public void run() {
		tick++;
		
		// This iterates the live map values, so a tick must not add or remove items.
		for (final IE_Item i : item.values()) {
			i.tick(tick);
		}
	}
	
	/* ======================================================================== */
	
	private final HashMap<Integer, IE_Item> item = new HashMap<>();
	
	public IE_Item getItem(final String name) {
		// The name is converted with IE_Item.toTag, so lookup by name and lookup by tag reach the
		// same entry.
		return item.get(IE_Item.toTag(name));
	}
	public IE_Item getItem(final int tag) {
		return item.get(tag);
	}
	public boolean isItemAdded(final IE_Item i) {
		// Compares by identity, so a different instance with the same tag counts as not added.
		if (item.get(i.getTag()) == i) {
			return true;
		}
		return false;
	}
	public Collection<IE_Item> getItems() {
		// A live view of the map, not a copy, so it reflects later additions and removals.
		return item.values();
	}
	
	public void addItem(final IE_Item i) {
		// Re-adding the same instance does nothing, while a different instance with an occupied
		// tag throws, so tags must be unique.
		if (item.containsKey(i.getTag())) {
			if (item.get(i.getTag()) == i) {
				return;
			}
			
			throw new IllegalStateException("There is already an item with that tag");
		}
		item.put(i.getTag(), i);
		IE_Config.getConfig(i);
		getServer().getPluginManager().registerEvents(i, this);
	}
	
	public void removeItem(final IE_Item i) {
		if (item.get(i.getTag()) == i) {
			item.remove(i.getTag());
		}
		// Listeners are unregistered even when the map holds another instance under this tag, and
		// that entry is kept.
		HandlerList.unregisterAll(i);
	}
}
