/* Stand-in for Bukkit's EnderPearl. */
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderPearl extends Projectile {
	public EnderPearl(Location location) {
		super(location);
	}
}
