/* Stand-in for Bukkit's Projectile (1.6 era API): it does not fly; whoever plays the server fires its hit. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
	private LivingEntity shooter;

	public Projectile(Location location) {
		super(location);
	}

	public LivingEntity getShooter() {
		return shooter;
	}

	public void setShooter(LivingEntity shooter) {
		this.shooter = shooter;
	}
}
