/*
 * Keeps the registry of enabled addons and their items, keyed by lower-cased names so that lookups
 * ignore case. loadAddon checks the addon name and every item name, fills the maps, calls
 * enable(), and undoes the map entries if enable throws. Only after that does it register Listen
 * items as Bukkit listeners. removeAddon reverses this through the name map, unregisters the
 * listeners and calls disable(). Three maps must stay in step: addon to name, name to item names,
 * and item name to item.
 */
package me.leo.ie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import me.leo.ie.addon.Addon;
import me.leo.ie.addon.Item;
import me.leo.ie.addon.Listen;
import me.leo.ie.addon.Update;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;

public class IE_AddonManager {
	/**
	 * Lower-cased item name to item, shared by all addons, so an item name must be unique across
	 * every loaded addon.
	 */
	private HashMap<String, Item> item;
	/**
	 * Lower-cased addon name to the lower-cased names of its items; removeAddon uses it to know
	 * which items to drop.
	 */
	private HashMap<String, String[]> name;

	private HashMap<Addon, String> addon;

	public IE_AddonManager() {
		this.item = new HashMap<String, Item>();
		this.name = new HashMap<String, String[]>();
		this.addon = new HashMap<Addon, String>();
	}

	/**
	 * Calls update() on each registered item that implements Update and skips the rest; it has no
	 * lock, unlike load and remove.
	 */
	public void update() {
		for (Item i : this.item.values())
			if (i instanceof Update) {
				((Update) i).update();
			}
	}

	/**
	 * Lower-cases the argument, so "Wand" and "wand" find the same item; a null name throws
	 * NullPointerException.
	 */
	public Item getItem(String name) {
		return this.item.get(name.toLowerCase());
	}

	public Item[] getItems() {
		Collection<Item> i = this.item.values();
		return i.toArray(new Item[i.size()]);
	}

	/**
	 * Enables the given addon and registers its items.
	 * 
	 * @param loaded the addon to enable
	 */
	public synchronized void loadAddon(Addon loaded) {
		if (loaded == null)
			return;

		// Addon name check
		if (loaded.NAME == null || !checkName(loaded.NAME)) {
			IE_Plugin.getPlugin().getLogger().log(Level.SEVERE,
					"The addon name '" + loaded.NAME + "' is not allowed(only 'a-z' and 'A-Z' allowed)");
			return;
		}
		// Collects this addon's item names, which also catches duplicates inside one addon, such
		// as items named "Wand" and "wand".
		ArrayList<String> names = new ArrayList<>();
		if (this.name.containsKey(loaded.NAME.toLowerCase())) {
			IE_Plugin.getPlugin().getLogger().log(Level.SEVERE, "The addonname '" + loaded.NAME + "' is already used");
			return;
		}

		// Item Check:
		Item[] items = loaded.getItems();
		if (items == null) {
			IE_Plugin.getPlugin().getLogger().log(Level.SEVERE, "The addon '" + loaded.NAME + "' returned 'null' for getItems()");
			return;
		}

		for (Item i : items) {
			if (i == null || !checkName(i.getName())) {
				IE_Plugin.getPlugin().getLogger().log(Level.SEVERE, "The addon '" + loaded.NAME + "' has an item('" + (i == null ? null : i.getName())
						+ "') with invalid name(only 'a-z' and 'A-Z' allowed)");
				return;
			}
			if (this.item.containsKey(i.getName().toLowerCase()) || names.contains(i.getName().toLowerCase())) {
				IE_Plugin.getPlugin().getLogger().log(Level.SEVERE, "The addon '" + loaded.NAME + "' has an item('" + i.getName() + "'), but the name is already used");
				return;
			}
			names.add(i.getName().toLowerCase());

		}

		// Add Items:
		for (Item i : items)
			this.item.put(i.getName().toLowerCase(), i);
		// The maps are filled before enable(), so isEnabled is already true inside onEnabled and
		// Tasks scheduled there pass their check.
		this.addon.put(loaded, loaded.NAME.toLowerCase());
		this.name.put(loaded.NAME.toLowerCase(), names.toArray(new String[names.size()]));

		// If onEnabled throws, all three maps are restored and no listener is registered, so the
		// addon counts as not loaded.
		try {
			loaded.enable();
		} catch (Throwable e) {
			IE_Plugin.getPlugin().getLogger().log(Level.SEVERE, "Error in enabled() of addon'" + loaded.NAME + "':", e);
			this.addon.remove(loaded);
			this.name.remove(loaded.NAME.toLowerCase());
			for (Item i : items)
				this.item.remove(i.getName().toLowerCase());
			return;
		}

		// Listeners are registered only after enable succeeded.
		for (Item i : items)
			if (i instanceof Listen)
				Bukkit.getPluginManager().registerEvents((Listen) i, IE_Plugin.getPlugin());
	}

	/**
	 * Disables the given addon and unregisters its items.
	 * 
	 * @param target the addon to disable
	 */
	public synchronized void removeAddon(Addon target) {
		// Unknown addons are ignored. The maps are cleared first so that isEnabled turns false,
		// then listeners are unregistered, then disable() runs.
		if (this.addon.containsKey(target)) {
			String name = this.addon.remove(target);
			String[] itemNames = this.name.remove(name);
			Item[] removed = new Item[itemNames.length];
			for (int x = 0; x < itemNames.length; x++)
				removed[x] = this.item.remove(itemNames[x]);

			for (Item it : removed)
				if (it instanceof Listen)
					HandlerList.unregisterAll((Listen) it);
			target.disable();
		}
	}

	public boolean isEnabled(Addon target) {
		return this.addon.containsKey(target);
	}

	// Stop all
	public void removeAll() {
		// Iterates over a copy because removeAddon removes entries from the addon map during the
		// loop.
		for (Addon target : new ArrayList<>(this.addon.keySet())) {
			removeAddon(target);
		}
	}

	/**
	 * Filled on the first checkName call and reused afterwards.
	 */
	private List<Character> allowed = null;

	/**
	 * Returns true only if each character is in a-z or A-Z; an empty string passes because the
	 * loop has nothing to reject, and null throws.
	 */
	public boolean checkName(String s) {
		if (this.allowed == null) {
			this.allowed = new ArrayList<>();

			for (char c : "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray())
				this.allowed.add(c);
		}
		// Reject any char outside the allowed set
		for (char c : s.toCharArray())
			if (!this.allowed.contains(c))
				return false;
		return true;
	}
}
