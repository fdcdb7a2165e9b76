/*
 * Makes a named magma cream that, on right-click, launches a fireball projectile tagged with
 * metadata and starts a 2-second cooldown. It takes one item from the stack unless the player is
 * in creative mode. Every listener here recognizes its own fireballs by the shared "fireball" key.
 * On impact they spray flame particles and stop the explosion. They also check damage against the
 * world's PVP flag and an attack event raised in the shooter's name, and then set the target on
 * fire.
 */
package me.leo.ie.items;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.leo.ie.addon.Item;
import me.leo.ie.addon.Listen;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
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

public class Fireball extends Item implements Listen{
	
	
	/**
	 * One key serves both to tag launched fireballs and to name the per-player cooldown.
	 */
	private final String meta = "fireball";
	
	/**
	 * Supplies the random particle offsets in projHit.
	 */
	private final Random r = new Random();

	
	/**
	 * Runs at LOWEST, before other listeners, and clears the cancellation so the MONITOR
	 * handler, which skips cancelled events, still fires unless a later listener cancels it.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void playerInteract0(PlayerInteractEvent e){
		if(e.getAction()==Action.RIGHT_CLICK_AIR||e.getAction()==Action.RIGHT_CLICK_BLOCK){
			if(this.isItem(e.getPlayer().getItemInHand())){
				e.setCancelled(false);
			}
		}
	}
	
	@EventHandler
    public void projHit(ProjectileHitEvent e) {
		if(!e.getEntity().hasMetadata(meta)){
			return;
		}
        Location main = e.getEntity().getLocation();
        // part is moved around while main stays as the fixed centre.
        Location part = e.getEntity().getLocation();
        for(int i = 0; i < 10; i++)
        {
            // Each of the ten puffs is offset on each axis by a normal distribution with a spread
            // of 0.5 blocks.
            part.setX(main.getX()+r.nextGaussian()*0.5);
            part.setY(main.getY()+r.nextGaussian()*0.5);
            part.setZ(main.getZ()+r.nextGaussian()*0.5);
            e.getEntity().getWorld().playEffect(part, Effect.MOBSPAWNER_FLAMES, 1);
            
        }
    } 
    
	@EventHandler(priority=EventPriority.MONITOR,ignoreCancelled=true)
	public void playerInteract(PlayerInteractEvent e){
		if(e.getAction()==Action.RIGHT_CLICK_AIR||e.getAction()==Action.RIGHT_CLICK_BLOCK){
			ItemStack i = e.getPlayer().getItemInHand();
			if(isItem(i)){
				// Any nonzero remaining cooldown skips the throw without taking an item.
				if(this.getCooldown(this.meta, e.getPlayer())!=0f){
					return;
				}
				if(e.getPlayer().getGameMode()!=GameMode.CREATIVE){
					// The last item is replaced with air, and a larger stack loses one.
					if(i.getAmount()==1){
						e.getPlayer().setItemInHand(new ItemStack(Material.AIR));
					}else{
						i.setAmount(i.getAmount()-1);
					}
				}
				org.bukkit.entity.Fireball f = e.getPlayer().launchProjectile(org.bukkit.entity.Fireball.class);
				
				f.setVelocity(f.getVelocity().multiply(1.0));
				
				f.setShooter(e.getPlayer());
				
				// The tag is what projHit, entpDmg and entityExplodeEvent check for.
				f.setMetadata(meta, newMetadata(""));
				
				// 2.0f matches the "2s Cooldown" lore line.
				setCooldown(meta, e.getPlayer(), 2.0f);
			}
			
		}
	}
	@EventHandler(priority=EventPriority.MONITOR,ignoreCancelled=true)
	public void entpDmg(EntityDamageByEntityEvent e){
		if(e.getDamager() instanceof org.bukkit.entity.Fireball&&e.getDamager().hasMetadata(meta)){
			Projectile p = (Projectile)e.getDamager();
			// In a world with PVP off, a player's fireball never damages another player.
			if((!p.getWorld().getPVP())&&e.getEntity() instanceof Player&&p.getShooter() instanceof Player){
				e.setCancelled(true);
				return;
			}
			// Raises an attack event in the shooter's name, so other listeners can veto the hit as
			// if the shooter had struck directly. A veto cancels the original damage as well.
			EntityDamageByEntityEvent ev = new EntityDamageByEntityEvent(p.getShooter(),e.getEntity(),EntityDamageEvent.DamageCause.ENTITY_ATTACK,e.getDamage());
			Bukkit.getServer().getPluginManager().callEvent(ev);
			if(ev.isCancelled()){
				e.setCancelled(true);
				return;
			}
			// Burn time grows with damage. For example, damage 6 gives 40*(4+6) = 400 ticks, which
			// is 20 seconds at 20 ticks per second.
			e.getEntity().setFireTicks(40*(4+e.getDamage()));
		}
	}
@EventHandler
public void entityExplodeEvent(EntityExplodeEvent e){
	// Cancelling the tagged fireball's explosion keeps it from breaking blocks. The null check
	// covers explosions with no source entity.
	if(e.getEntity()!=null&&e.getEntity().hasMetadata(meta)){
		e.setCancelled(true);
		return;
	}
}
	

	public boolean isItem(ItemStack i) {
		ItemStack i2 = getItem();
		// A match needs the same type id and the same display name, and the lore is ignored. An
		// empty hand or an unnamed item never matches.
		if(i.getItemMeta()==null||i2.getItemMeta()==null){
			return false;
		}
		if(i.getTypeId()!=i2.getTypeId()){
			return false; 
		}
		if(i.getItemMeta().getDisplayName()==null||(!i.getItemMeta().getDisplayName().equals(i2.getItemMeta().getDisplayName()))){
			return false;
		}
		
		return true;
	}
	
	public ItemStack getItem() {
		// A new stack is built on each call, so callers may change it freely.
		ItemStack i = new ItemStack(Material.MAGMA_CREAM);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(ChatColor.RED + "Fireball");
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.BLUE+"2s Cooldown");
		m.setLore(lore);
		i.setItemMeta(m);
		return i;
	}
	@Override
	public void giveItem(Player p, int amount) {
		ItemStack i = getItem();
		// Requests above the stack maximum are cut down to it.
		if (i.getMaxStackSize() < amount) {
			amount = i.getMaxStackSize();
		}
		i.setAmount(amount);
		p.getInventory().addItem(i);
	}
	
}
