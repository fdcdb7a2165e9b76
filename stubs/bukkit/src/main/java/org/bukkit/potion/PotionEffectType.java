/* Stand-in for Bukkit's PotionEffectType: the one type this plugin uses. */
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType CONFUSION = new PotionEffectType();

	private PotionEffectType() {
	}
}
