/* Stand-in for Bukkit's Chunk: a 16x16 column of a world, holding the entities whose location lies in it. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class Chunk {
	private final World world;
	private final int x, z;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public Entity[] getEntities() {
		List<Entity> in = new ArrayList<>();
		for (Entity e : world.getEntities()) {
			Location l = e.getLocation();
			if (l.getBlockX() >> 4 == x && l.getBlockZ() >> 4 == z)
				in.add(e);
		}
		return in.toArray(new Entity[in.size()]);
	}
}
