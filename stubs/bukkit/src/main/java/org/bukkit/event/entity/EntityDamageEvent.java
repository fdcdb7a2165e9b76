/* Stand-in for Bukkit's EntityDamageEvent (1.6 era API: the damage is a double). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {
	private final Entity entity;
	private final double damage;

	/**
	 * The cause is dropped; Bukkit keeps it for getCause.
	 */
	public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
		this.entity = damagee;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public double getDamage() {
		return damage;
	}

	public enum DamageCause {
		ENTITY_ATTACK, PROJECTILE, CUSTOM
	}
}
