/*
 * Turns a red-named magma cream into a throwable fireball weapon. A right click with the item
 * first passes the LOWEST handler, which clears any cancellation. It then reaches the HIGH
 * handler, which checks the player's cooldown, uses up one item unless reuse is on or the player
 * is in creative, launches a tagged fireball and starts the cooldown. The tag added at launch is
 * what the hit, damage and explosion handlers test, so those effects apply only to fireballs
 * thrown from this item. Explosions of tagged fireballs are cancelled, so they harm only through
 * the damage event, where they set the target alight.
 */
package me.leo.ie.item;

import java.util.Map;

import me.leo.ie.item.util.IE_Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Fireball extends IE_Item {
	public Fireball() {
		super("Fireball");
	}
	
	/**
	 * Defaults for the keys read below; cooldown.msg takes & colour codes, and its <cooldown>
	 * marker is replaced with the rounded wait followed by the word seconds.
	 */
	@Override
	public void getConfigDefaults(Map<String, Object> defaults) {
		defaults.put("reuse", false);
		defaults.put("cooldown.length", 2f);
		defaults.put("cooldown.usemsg", false);
		defaults.put("cooldown.msg", "&cYou have to wait <cooldown>");
	}
	
	//Un-cancel early so the use isn't blocked by a cancelled interaction.
	@EventHandler(priority=EventPriority.LOWEST)
	public void playerInteract0(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
			if (this.isItem(e.getPlayer().getItemInHand()))
				e.setCancelled(false);
	}
	
	@EventHandler(priority=EventPriority.HIGH)
	public void playerInteract(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			ItemStack i = e.getPlayer().getItemInHand();
			if (this.isItem(i)) {
				float cd = getCooldown(e.getPlayer());
				// Any non-zero cooldown blocks the throw. The wait is rounded by adding 0.5 and
				// truncating to int, e.g. 1.4 shows as 1 and 1.6 as 2.
				if (cd != 0) {
					if (getConfigBoolean("cooldown.usemsg", false))
						e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
								getConfigString("cooldown.msg", "&cYou have to wait <cooldown>")).replace("<cooldown>",
										(int) (cd+0.5) + " seconds"));
					// Returning here leaves the item in hand and launches nothing.
					return;
				}
				// Uses up one item: a stack of exactly one is replaced with air rather than being
				// set to zero, and larger stacks drop by one.
				if (e.getPlayer().getGameMode() != GameMode.CREATIVE && !getConfigBoolean("reuse", false))
					if (i.getAmount() == 1)
						e.getPlayer().setItemInHand(new ItemStack(Material.AIR));
					else
						i.setAmount(i.getAmount() - 1);
				
				org.bukkit.entity.Fireball fireball = e.getPlayer().launchProjectile(org.bukkit.entity.Fireball.class);
				fireball.setVelocity(fireball.getVelocity().multiply(1));
				// The shooter is what the damage handler checks against world PVP and names as
				// attacker in its own veto event.
				fireball.setShooter(e.getPlayer());
				// Without this tag, projHit, entpDmg and entityExplodeEvent would ignore the
				// fireball.
				addTag(fireball, getTag());
				
				// The cooldown starts only after a successful launch, so a blocked click does not
				// restart it.
				setCooldown(e.getPlayer(), (float) getConfigDouble("cooldown.length", 2));
			}
		}
	}
	
	@EventHandler
	public void projHit(ProjectileHitEvent e) {
		if (this.hasTag(e.getEntity(), getTag())) {
			Location main = e.getEntity().getLocation();
			Location part = e.getEntity().getLocation();
			// Ten flame effects are scattered around the impact point, each axis offset by a
			// Gaussian value with standard deviation 0.5.
			for (int i = 0; i < 10; i++) {
				part.setX(main.getX() + getRandom().nextGaussian() * 0.5);
				part.setY(main.getY() + getRandom().nextGaussian() * 0.5);
				part.setZ(main.getZ() + getRandom().nextGaussian() * 0.5);
				e.getEntity().getWorld().playEffect(
						part,
						Effect.MOBSPAWNER_FLAMES, 1);
			}
		}
	}
	
	@EventHandler(priority=EventPriority.NORMAL, ignoreCancelled=true)
	public void entpDmg(EntityDamageByEntityEvent e) {
		if ((e.getDamager() instanceof org.bukkit.entity.Fireball) && this.hasTag(e.getDamager(), getTag())) {
			Projectile p = (Projectile) e.getDamager();
			// With world PVP off, a player-shot fireball hitting a player is cancelled outright
			// and sets no fire.
			if (!p.getWorld().getPVP() && (e.getEntity() instanceof Player) && (p.getShooter() instanceof Player))
				e.setCancelled(true);
			else {
				boolean canceled = false;
				LivingEntity shooter = p.getShooter();
				if (shooter instanceof Entity) {
					// A separate damage event of amount 1 from shooter to target is fired so other
					// listeners can veto the hit; if they cancel it, the fireball's own damage is
					// cancelled too.
					EntityDamageByEntityEvent ev = new EntityDamageByEntityEvent(shooter, e.getEntity(), EntityDamageEvent.DamageCause.CUSTOM, 1);
					Bukkit.getServer().getPluginManager().callEvent(ev);
					canceled = ev.isCancelled();
				}
				if (canceled)
					e.setCancelled(true);
				else
					e.getEntity().setFireTicks((int) (40*(4 + e.getDamage())));
			}
		}
	}
	
	@EventHandler
	public void entityExplodeEvent(EntityExplodeEvent e) {
		// Explode events can carry no entity, so null is ruled out before the tag check.
		if (e.getEntity() != null)
			if (this.hasTag(e.getEntity(), getTag()))
				e.setCancelled(true);
	}
	
	@Override
	protected ItemStack getItem() {
		ItemStack i = new ItemStack(Material.MAGMA_CREAM);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(ChatColor.RED + "Fireball");
		i.setItemMeta(m);
		return i;
	}
}
