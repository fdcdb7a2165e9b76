/*
 * Makes a named slime ball that, on right-click, launches an ender pearl tagged with metadata and
 * starts a 2-second cooldown. It takes one item from the stack unless the player is in creative
 * mode. When a tagged pearl hits a living entity, it gives that entity nausea, after the same PVP
 * and shooter-attack checks Fireball uses. The handlers also look for a tagged pearl at the
 * teleport destination and cancel the thrower's ender-pearl teleport when they find one.
 */
package me.leo.ie.items;

import java.util.ArrayList;
import java.util.List;

import me.leo.ie.addon.Item;
import me.leo.ie.addon.Listen;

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

public class NauseaBall extends Item implements
		Listen {

	/**
	 * One key serves both to tag launched pearls and to name the per-player cooldown.
	 */
	private final String meta = "nausea";
	@EventHandler(priority=EventPriority.MONITOR,ignoreCancelled=true)
	public void eDmgByEntity(EntityDamageByEntityEvent e){
		if(e.getDamager().hasMetadata(this.meta) && e.getDamager() instanceof EnderPearl && e.getEntity() instanceof LivingEntity){
			// With PVP off in the target's world, a player's pearl never affects another player.
			if((!e.getEntity().getWorld().getPVP())&&e.getEntity() instanceof Player&&((Projectile)e.getDamager()).getShooter() instanceof Player){
				e.setCancelled(true);
				return;
			}
			// A zero-damage attack event in the shooter's name lets other listeners veto the
			// effect. A veto cancels the original hit as well.
			EntityDamageByEntityEvent ev = new EntityDamageByEntityEvent(((Projectile)e.getDamager()).getShooter(),e.getEntity(),EntityDamageEvent.DamageCause.ENTITY_ATTACK,0);
			Bukkit.getServer().getPluginManager().callEvent(ev);
			if(ev.isCancelled()){
				e.setCancelled(true);
				return;
			}
			((LivingEntity)e.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 400, 5));
		}
	}
	@EventHandler
	public void pTeleport(PlayerTeleportEvent e){
		if(e.getCause()==PlayerTeleportEvent.TeleportCause.ENDER_PEARL){
			// Searches the destination chunk for a pearl standing at exactly the destination's x,
			// y and z. A match carrying the tag cancels the teleport, so the thrower stays put.
			for(Entity en : e.getTo().getWorld().getChunkAt(e.getTo()).getEntities()){
				if(en instanceof EnderPearl){
					Location l1 = en.getLocation();
					Location l2 = e.getTo();
					if(l1.getX()==l2.getX()&&l1.getY()==l2.getY()&&l1.getZ()==l2.getZ()){
						if(en.hasMetadata(this.meta)){
							e.setCancelled(true);
						}
					}
				}
			}
		}
	}
	/**
	 * Runs at LOWEST and clears cancellation so the MONITOR handler, which skips cancelled
	 * events, still fires unless a later listener cancels it again.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void playerInteract0(PlayerInteractEvent e){
		if(e.getAction()==Action.RIGHT_CLICK_AIR||e.getAction()==Action.RIGHT_CLICK_BLOCK){
			if(this.isItem(e.getPlayer().getItemInHand())){
				e.setCancelled(false);
			}
		}
	}
	@EventHandler(priority=EventPriority.MONITOR,ignoreCancelled=true)
	public void playerInteract(PlayerInteractEvent e){
		ItemStack i = e.getPlayer().getItemInHand();
		if(e.getAction()==Action.RIGHT_CLICK_AIR||e.getAction()==Action.RIGHT_CLICK_BLOCK){
			if(isItem(i)){
				// Any nonzero remaining cooldown skips the throw without taking an item.
				if(this.getCooldown(this.meta, e.getPlayer())!=0f){
					return;
				}
				if(e.getPlayer().getGameMode()!=GameMode.CREATIVE){
					if(i.getAmount()==1){
						// The last item is replaced with air, and a larger stack loses one.
						e.getPlayer().setItemInHand(new ItemStack(Material.AIR));
					}else{
						i.setAmount(i.getAmount()-1);
					}
				}
				EnderPearl f = e.getPlayer().launchProjectile(EnderPearl.class);
				
				f.setVelocity(f.getVelocity().multiply(1));
				
				f.setShooter(e.getPlayer());
				
				// eDmgByEntity and pTeleport look for this tag.
				f.setMetadata(meta, newMetadata(""));
				
				// Starts the same 2.0f cooldown that Fireball uses.
				setCooldown(meta, e.getPlayer(), 2.0f);
			}
		}
	}
	public boolean isItem(ItemStack i) {
		ItemStack i2 = getItem();
		if(i.getItemMeta()==null||i2.getItemMeta()==null){
			return false;
		}
		if(i.getTypeId()!=i2.getTypeId()){
			return false;
		}
		// A match needs the same type id and the same display name, and the lore is ignored. An
		// empty hand never matches.
		if(i.getItemMeta().getDisplayName()==null||(!i.getItemMeta().getDisplayName().equals(i2.getItemMeta().getDisplayName()))){
			return false;
		}
		
		return true;
	}
	public ItemStack getItem(){
		ItemStack i = new ItemStack(Material.SLIME_BALL);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(ChatColor.GREEN+"Nausea Ball");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.BLUE+"1 per second");
		m.setLore(lore);
		i.setItemMeta(m);
		return i;
	}

	@Override
	public void giveItem(Player p, int amount) {
		ItemStack i = getItem();
		// Requests above the stack maximum are cut down to it.
		if(i.getMaxStackSize()<amount){
			amount = i.getMaxStackSize();
		}
		i.setAmount(amount);
		p.getInventory().addItem(i);
		
	}

}
