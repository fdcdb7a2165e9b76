/* Stand-in for Bukkit's Entity (1.6 era API): a thing in a world with a location, velocity, fire
 * ticks and metadata. Nothing moves it: there is no physics. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public class Entity implements Metadatable {
	private static int nextId = 1;
	private final int id = nextId++;
	private final Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private int fireTicks;
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

	/** Makes the entity at a copy of the location and adds it to that world. */
	public Entity(Location location) {
		this.location = location.clone();
		location.getWorld().addEntity(this);
	}

	public int getEntityId() {
		return id;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	@Override
	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
		values.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
		values.add(value);
	}

	@Override
	public List<MetadataValue> getMetadata(String key) {
		return new ArrayList<>(metadata.getOrDefault(key, new ArrayList<>()));
	}

	@Override
	public boolean hasMetadata(String key) {
		return !getMetadata(key).isEmpty();
	}
}
