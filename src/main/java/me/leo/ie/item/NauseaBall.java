/*
 * Turns a green-named slime ball into a thrown ender pearl that causes nausea instead of
 * teleporting. A right click passes the LOWEST handler, which clears cancellation, and then the
 * MONITOR handler. That handler checks the cooldown, uses up one item unless reuse is on or the
 * player is in creative, launches a tagged pearl and starts the cooldown. When a tagged pearl
 * damages a living entity, world PVP and a separate veto event decide whether the hit counts; if
 * it does, the target gets Confusion for effectlength seconds. The teleport handler stops the
 * shooter from being moved to where a tagged pearl lands.
 */
package me.leo.ie.item;

import java.util.Map;

import me.leo.ie.item.util.IE_Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class NauseaBall extends IE_Item {
	public NauseaBall() {
		super("NauseaBall");
	}
	
	@Override
	public void getConfigDefaults(Map<String, Object> defaults) {
		defaults.put("reuse", false);
		defaults.put("cooldown.length", 2f);
		defaults.put("cooldown.usemsg", false);
		defaults.put("cooldown.msg", "&cYou have to wait <cooldown>");
		// effectlength is in seconds; the damage handler multiplies it by 20 to get ticks.
		defaults.put("effectlength", 20f);
	}
	
	@EventHandler(priority=EventPriority.MONITOR, ignoreCancelled=true)
	public void eDmgByEntity(EntityDamageByEntityEvent e) {
		if (this.hasTag(e.getDamager(), getTag()) && e.getEntity() instanceof LivingEntity) {
			// With PVP off, a player-shot pearl hitting a player is cancelled and no effect is
			// given.
			if (!e.getEntity().getWorld().getPVP() && (e.getEntity() instanceof Player) &&
					(((Projectile) e.getDamager()).getShooter() instanceof Player))
				e.setCancelled(true);
			else {
				LivingEntity shooter = ((Projectile) e.getDamager()).getShooter();
				if (shooter instanceof Entity) {
					// A zero-damage attack event from shooter to target is fired so other
					// listeners can veto; if they cancel it, the pearl hit is cancelled and no
					// nausea is applied.
					EntityDamageByEntityEvent ev = new EntityDamageByEntityEvent(shooter, e.getEntity(), EntityDamageEvent.DamageCause.ENTITY_ATTACK, 0);
					Bukkit.getServer().getPluginManager().callEvent(ev);
					if (ev.isCancelled()) {
						e.setCancelled(true);
						return;
					}
				}
				((LivingEntity) e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (int) (getConfigDouble("effectlength", 20.0)*20), 5));
			}
		}
	}
	
	//Prevent the shooter from teleporting where a tagged pearl lands.
	@EventHandler
	public void pTeleport(PlayerTeleportEvent e) {
		if (e.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
			// Only entities in the destination chunk are searched, and a pearl matches only when
			// its coordinates equal the destination exactly as doubles.
			for (Entity entity : e.getTo().getWorld().getChunkAt(e.getTo()).getEntities())
				if (entity instanceof EnderPearl) {
					Location entityLoc = entity.getLocation();
					Location toLoc = e.getTo();
					if (entityLoc.getX() == toLoc.getX() && entityLoc.getY() == toLoc.getY() && entityLoc.getZ() == toLoc.getZ())
						if (hasTag(entity, getTag()))
							e.setCancelled(true);
				}
		}
	}
	
	/**
	 * Clears cancellation at LOWEST so the MONITOR handler, which ignores cancelled events, still
	 * sees the click unless a later listener cancels it again.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void playerInteract0(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
			if (isItem(e.getPlayer().getItemInHand()))
				e.setCancelled(false);
	}
	
	@EventHandler(priority=EventPriority.MONITOR, ignoreCancelled=true)
	public void playerInteract(PlayerInteractEvent e) {
		// The item is read before the action test, but it is used only when the click is a right
		// click.
		ItemStack i = e.getPlayer().getItemInHand();
		if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && isItem(i)) {
			float cd = getCooldown(e.getPlayer());
			// Any non-zero cooldown blocks the throw; the wait shown is rounded by adding 0.5 and
			// truncating, e.g. 2.5 shows as 3.
			if (cd != 0) {
				if (getConfigBoolean("cooldown.usemsg", false))
					e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
							getConfigString("cooldown.msg", "&cYou have to wait <cooldown>")).replace("<cooldown>",
									(int) (cd+0.5) + " seconds"));
				return;
			}
			// Uses up one item: a single item becomes air, and larger stacks drop by one.
			if (e.getPlayer().getGameMode() != GameMode.CREATIVE && !getConfigBoolean("reuse", false))
				if (i.getAmount() == 1)
					e.getPlayer().setItemInHand(new ItemStack(Material.AIR));
				else
					i.setAmount(i.getAmount() - 1);
			
			EnderPearl pearl = e.getPlayer().launchProjectile(EnderPearl.class);
			pearl.setVelocity(pearl.getVelocity().multiply(1));
			pearl.setShooter(e.getPlayer());
			// The tag is what eDmgByEntity and pTeleport test, so untagged pearls behave normally.
			addTag(pearl, getTag());
			
			setCooldown(e.getPlayer(), (float) getConfigDouble("cooldown.length", 2));
		}
	}
	
	@Override
	public ItemStack getItem() {
		ItemStack i = new ItemStack(Material.SLIME_BALL);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(ChatColor.GREEN + "Nausea Ball");
		i.setItemMeta(m);
		return i;
	}
}
