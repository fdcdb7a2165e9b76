/* Stand-in for Bukkit's LivingEntity (1.6 era API): health, damage, potion effects and launching projectiles. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private double health = 20;
	private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();

	public LivingEntity(Location location) {
		super(location);
	}

	public double getHealth() {
		return health;
	}

	public void damage(double amount) {
		health = Math.max(0, health - amount);
	}

	/** Adds the effect, replacing one of the same type. */
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	/** Makes the projectile at the eye, shot by this entity and moving where it looks. */
	public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
		T p = getWorld().spawn(getEyeLocation(), type);
		p.setShooter(this);
		p.setVelocity(getLocation().getDirection());
		return p;
	}
}
