/* Stand-in for Bukkit's EntityExplodeEvent; the entity may be null. There are no blocks to destroy. */
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event implements Cancellable {
	private final Entity entity;
	private final Location location;

	public EntityExplodeEvent(Entity what, Location location) {
		this.entity = what;
		this.location = location;
	}

	public Entity getEntity() {
		return entity;
	}

	public Location getLocation() {
		return location;
	}
}
