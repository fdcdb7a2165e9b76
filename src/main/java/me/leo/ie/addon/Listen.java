/*
 * Marker for items that are registered as Bukkit event listeners while their addon is enabled.
 */
package me.leo.ie.addon;

import org.bukkit.event.Listener;

public interface Listen extends Listener{

}
