/*
 * Metadata value that carries an item's integer tag for IE_Item's addTag, hasTag and getTag. Only
 * value() and asInt() return the tag; every other conversion throws ClassCastException.
 */
package me.leo.ie.item.util;

import org.bukkit.Bukkit;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

class IE_TagMeta implements MetadataValue{
	private int tag;
	public IE_TagMeta(int tag){
		this.tag=tag;
	}
	/**
	 * Mutable so addTag can retarget entries already attached to an entity.
	 */
	public void setTag(int tag){this.tag=tag;}
	@Override
	public Object value() {return tag;}
	@Override
	public int asInt() {return tag;}
	@Override
	public float asFloat() { throw new ClassCastException("Not a tag"); }
	@Override
	public double asDouble() { throw new ClassCastException("Not a tag"); }
	@Override
	public long asLong() { throw new ClassCastException("Not a tag"); }
	@Override
	public short asShort() { throw new ClassCastException("Not a tag"); }
	@Override
	public byte asByte() { throw new ClassCastException("Not a tag"); }
	@Override
	public boolean asBoolean() { throw new ClassCastException("Not a tag"); }
	@Override
	public String asString() { throw new ClassCastException("Not a tag"); }
	@Override
	public Plugin getOwningPlugin() {
		// The plugin is looked up by name on each call, so this is null if no plugin of that name
		// is loaded.
		return Bukkit.getPluginManager().getPlugin("ItemEffects");
	}
	@Override
	public void invalidate() {}
}
