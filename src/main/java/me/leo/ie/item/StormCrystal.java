/*
 * Turns an aqua-named nether star into a dash that pushes the player along their look direction
 * and then strikes nearby living entities, with damage that falls off with distance.
 * playerInteract checks the cooldown, uses up one item unless reuse is on or the player is in
 * creative, and creates a Dash, which adds itself to the shared dashes list. Each update call
 * steps every active Dash. A Dash takes itself off the list after its final step.
 */
package me.leo.ie.item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import me.leo.ie.item.util.IE_Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class StormCrystal extends IE_Item {
	public StormCrystal() {
		super("StormCrystal");
	}

	@Override
	public void getConfigDefaults(Map<String, Object> defaults) {
		defaults.put("reuse", false);
		defaults.put("damage", 5f);
		defaults.put("damagearea", 3f);
		defaults.put("cooldown.length", 2f);
		defaults.put("cooldown.usemsg", false);
		defaults.put("cooldown.msg", "&cYou have to wait <cooldown>");
	}

	@EventHandler
	public void playerInteract(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				|| e.getAction() == Action.RIGHT_CLICK_BLOCK)
			if (isItem(e.getPlayer().getItemInHand())) {
				float cd = getCooldown(e.getPlayer());
				// Any non-zero cooldown blocks the dash; the wait shown is rounded by adding 0.5
				// and truncating.
				if (cd != 0) {
					if (getConfigBoolean("cooldown.usemsg", false))
						e.getPlayer().sendMessage(
								ChatColor.translateAlternateColorCodes(
										'&',
										getConfigString("cooldown.msg",
												"&cYou have to wait <cooldown>"))
										.replace(
												"<cooldown>",
												(int) (cd + 0.5) + " seconds"));
					return;
				}
				ItemStack i = e.getPlayer().getItemInHand();
				if (e.getPlayer().getGameMode() != GameMode.CREATIVE
						&& !getConfigBoolean("reuse", false))
					if (i.getAmount() == 1)
						e.getPlayer()
								.setItemInHand(new ItemStack(Material.AIR));
					else
						i.setAmount(i.getAmount() - 1);

				// The Dash adds itself to dashes in its constructor, so the new instance needs no
				// other reference.
				new Dash(e.getPlayer(), e.getPlayer().getLocation()
						.getDirection(), 1.2f);
				setCooldown(e.getPlayer(), (float) getConfigDouble(
						"cooldown.length", 2));
			}
	}

	/**
	 * Active dashes, added by the Dash constructor and removed by Dash.cancel.
	 */
	private final ArrayList<Dash> dashes = new ArrayList<Dash>();

	class Dash {
		private int ticks;
		private Vector direction;
		private float speed;
		private float area;
		private Player p;
		private HashSet<Integer> hit;

		/**
		 * area is read from config once at creation, so a config change does not affect a dash
		 * already running.
		 */
		public Dash(Player p, Vector direction, float speed) {
			dashes.add(this);
			this.direction = direction.normalize();
			ticks = 5;
			area = (float) getConfigDouble("damagearea", 3);
			this.speed = speed;
			this.p = p;
			hit = new HashSet<Integer>();
			// The player's own id is put in hit from the start.
			hit.add(p.getEntityId());
		}

		/**
		 * Starting from ticks = 5, steps one to four (ticks 4 to 1) push the player; step five (0)
		 * stops them; step six (-1) plays smoke at two heights and deals the area damage; step
		 * eight (-3) removes the dash.
		 */
		private void update() {
			ticks--;
			if (ticks > 0)
				p.setVelocity(direction.multiply(speed));
			else
				p.setVelocity(new Vector(0, 0, 0));
			if (ticks == -1) {
				for (int i = 0; i < 9; i++)
					p.getWorld().playEffect(
							p.getLocation().add(0, 0.5, 0), Effect.SMOKE, i);
				for (int i = 0; i < 9; i++)
					p.getWorld().playEffect(
							p.getLocation().add(0, 1.5, 0), Effect.SMOKE, i);
				for (LivingEntity target : getNearbyEntitysByType(p.getLocation(), area,
						LivingEntity.class)) {
					if (target == p)
						continue;
					// Scale falls linearly with distance, from 1 at the player to 0 at the radius
					// area. The damage uses scale squared, e.g. with area 3 and distance 1.5,
					// scale is 0.5 and damage is 5 * 0.25 = 1.25.
					double scale = 1
							- (target.getLocation().distance(
									p.getLocation()) / area);
					// With PVP off, players are skipped, but other living entities are still
					// damaged.
					if (!p.getWorld().getPVP() && target instanceof Player)
						continue;
					// The veto event carries scale as its amount; cancelling it spares only this
					// target.
					EntityDamageByEntityEvent ev = new EntityDamageByEntityEvent(
							p, target, EntityDamageEvent.DamageCause.CUSTOM,
							scale);
					Bukkit.getPluginManager().callEvent(ev);
					if (ev.isCancelled())
						continue;
					target.damage(getConfigDouble("damage", 5) * scale * scale);
				}
			}
			if (ticks == -3)
				cancel();
		}
		
		private void cancel() {
			dashes.remove(this);
		}
	}

	@Override
	public void update() {
		// Steps a copy of the list, because a dash's final step removes it from dashes while the
		// loop is running.
		for (Dash dash : dashes.toArray(new Dash[dashes.size()]))
			dash.update();
	}

	@Override
	public int getFreq() {
		return 1;
	}

	@Override
	public ItemStack getItem() {
		ItemStack i = new ItemStack(Material.NETHER_STAR);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(ChatColor.AQUA + "StormCrystal");
		i.setItemMeta(m);
		return i;
	}
}
