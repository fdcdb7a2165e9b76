/*
 * Supplies the four built-in items under the addon name "DefaultItems". Each getItems call creates
 * fresh instances and keeps the latest ones in the fields. VortexBomb also receives this addon.
 */
package me.leo.ie.items;

import java.util.ArrayList;

import me.leo.ie.addon.Addon;
import me.leo.ie.addon.Item;

public class DefAddon extends Addon{
	
	public DefAddon() {
		super("DefaultItems");
	}
	Fireball f = null;
	HidePowder p = null;
	NauseaBall n = null;
	VortexBomb v = null;
	@Override
	public Item[] getItems() {
		ArrayList<Item> i = new ArrayList<Item>();
		i.add((f =new Fireball()));
		i.add((p = new HidePowder()));
		i.add((n = new NauseaBall()));
		// The array keeps insertion order, which is the order "/ie items" lists them in.
		i.add((v = new VortexBomb(this)));
		return i.toArray(new Item[i.size()]);
	}
	
	@Override
	public void onEnabled() {
		
		
	}

	@Override
	public void onDisabled() {
		
	}

}
