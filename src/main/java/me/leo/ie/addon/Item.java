/*
 * Base class for addon items. The name comes from the simple class name, per-player cooldowns are
 * held in one static map shared by all items, and it can create metadata values tied to the item.
 */
package me.leo.ie.addon;

import java.util.HashMap;

import me.leo.ie.IE_Plugin;

import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public abstract class Item {

	/**
	 * Two item classes with the same simple name in different packages get the same name and clash
	 * in the manager.
	 */
	public final String getName() {
		return getNameOf(this.getClass());
	}

	public abstract void giveItem(Player p, int amount);

	

	/**
	 * Keys have the form item.player.key. and values are expiry times in milliseconds; nothing
	 * here removes entries.
	 */
	private static HashMap<String, Long> cooldowns = new HashMap<>();

	
	public final static String getNameOf(Class<? extends Item> clazz) {
		return clazz.getSimpleName();
	}
	
	/**
	 * For example, 2.5 seconds stores the current time plus 2500 ms.
	 */
	public final void setCooldown(String key, Player p, float seconds) {
		Item.cooldowns.put(this.getName() + "." + p.getName() + "." + key + ".",
				System.currentTimeMillis() + (long) (seconds * 1000));
	}

	/**
	 * Returns the remaining seconds; an expiry 1500 ms ahead gives 1.5, a past expiry clamps to 0,
	 * and a missing key makes the unboxing throw, which is caught and returns 0.
	 */
	public final float getCooldown(String key, Player p) {
		try {
			long f = Item.cooldowns.get(this.getName() + "." + p.getName() + "." + key + ".").longValue()
					- System.currentTimeMillis();

			float result = f / 1000f;
			if (result < 0)
				result = 0;
			return result;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	public final ItemMetadata newMetadata(Object value) {
		return new ItemMetadata(value, IE_Plugin.getPlugin());
	}
	
	/**
	 * The as* methods return the value only when its boxed type matches exactly, with no
	 * conversion; for example, Integer 5 read with asLong gives 0.
	 */
	public class ItemMetadata implements MetadataValue {
		private Plugin plugin;
		private Object value;

		private ItemMetadata(Object value, Plugin plugin) {
			this.plugin = plugin;
			this.value = value;
		}

		public boolean asBoolean() {
			if (value instanceof Boolean)
				return (Boolean) value;
			return false;
		}

		public byte asByte() {
			if (value instanceof Byte)
				return (Byte) value;
			return 0;
		}

		public double asDouble() {
			if (value instanceof Double)
				return (Double) value;
			return 0;
		}

		public float asFloat() {
			if (value instanceof Float)
				return (Float) value;
			return 0;
		}

		public int asInt() {
			if (value instanceof Integer)
				return (Integer) value;
			return 0;
		}

		public long asLong() {
			if (value instanceof Long)
				return (Long) value;
			return 0;
		}

		public short asShort() {
			if (value instanceof Short)
				return (Short) value;
			return 0;
		}

		public String asString() {
			if (value instanceof String)
				return (String) value;
			return null;
		}

		public Plugin getOwningPlugin() {
			return this.plugin;
		}

		public Item getOwningItem() {
			return Item.this;
		}

		public void invalidate() {

		}

		public Object value() {
			return this.value;
		}

	}

}
