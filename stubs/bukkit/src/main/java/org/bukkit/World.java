/* Stand-in for Bukkit's World: its entities, chunks and PvP flag. Effects and sounds are written to the server log, as there is no renderer. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<>();
	private boolean pvp = true;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean getPVP() {
		return pvp;
	}

	public void setPVP(boolean pvp) {
		this.pvp = pvp;
	}

	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	public Chunk getChunkAt(Location l) {
		return new Chunk(this, l.getBlockX() >> 4, l.getBlockZ() >> 4);
	}

	/** Called by each entity when it is made in this world. */
	public void addEntity(Entity e) {
		entities.add(e);
	}

	/** Makes an entity of the given class at the location; the class needs a (Location) constructor. */
	public <T extends Entity> T spawn(Location l, Class<T> type) {
		try {
			return type.getConstructor(Location.class).newInstance(l);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), ex);
		}
	}

	public void playEffect(Location l, Effect effect, int data) {
		Bukkit.getServer().getLogger().info("effect " + effect + " (" + data + ") at " + l);
	}

	public void playSound(Location l, Sound sound, float volume, float pitch) {
		Bukkit.getServer().getLogger().info("sound " + sound + " at " + l);
	}
}
