/* Stand-in for Bukkit's Enchantment: the one enchantment this plugin uses. */
package org.bukkit.enchantments;

public class Enchantment {
	public static final Enchantment DURABILITY = new Enchantment();

	private Enchantment() {
	}
}
