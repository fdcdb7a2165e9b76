/*
 * Turns a named ender pearl item into a thrown vortex bomb. A right-click with the item uses up
 * one item unless the player is in creative, launches a tagged ender pearl and sets a cooldown of
 * 2. When a tagged projectile hits, a VortexField task pulls nearby living entities toward the
 * impact point every tick for forty ticks, with a pull that weakens each tick. The teleport
 * handler cancels the pearl teleport when a tagged pearl sits exactly at the destination.
 */
package me.leo.ie.items;

import java.util.ArrayList;
import java.util.List;

import me.leo.ie.addon.Addon;
import me.leo.ie.addon.Item;
import me.leo.ie.addon.Listen;
import me.leo.ie.addon.Task;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class VortexBomb extends Item implements Listen{
	private final Addon addon;
	private final String meta="vortex";
	public VortexBomb(Addon addon){
		this.addon=addon;
	}
	@EventHandler
	public void projHit(ProjectileHitEvent e){
		// The metadata key is the one set on pearls launched in playerInteract, so only those hits
		// start a field.
		if(e.getEntity().hasMetadata(meta)&&e.getEntity() instanceof Projectile){
			new VortexField(e.getEntity().getLocation());
		}
	}
	// A vortex pearl landing must not teleport its thrower
	@EventHandler
	@SuppressWarnings("deprecation")
	public void pTeleport(PlayerTeleportEvent e){
		if(e.getCause()==PlayerTeleportEvent.TeleportCause.ENDER_PEARL){
			// Only the destination chunk is scanned, and a pearl matches only if its coordinates
			// exactly equal the teleport target.
			for(Entity en:e.getTo().getWorld().getChunkAt(e.getTo()).getEntities()){
				if(en instanceof EnderPearl){
					Location l1=en.getLocation();
					Location l2=e.getTo();
					if(l1.getX()==l2.getX()&&l1.getY()==l2.getY()&&l1.getZ()==l2.getZ()){
						if(en.hasMetadata(meta)){
							e.setCancelled(true);
						}
					}
				}
			}
			return;
		}
	}
	// Un-cancel the click so the MONITOR handler below still receives it
	@EventHandler(priority=EventPriority.HIGHEST)
	public void playerInteract0(PlayerInteractEvent e){
		if(e.getAction()!=Action.RIGHT_CLICK_AIR&&e.getAction()!=Action.RIGHT_CLICK_BLOCK){
			return;
		}
		if(!isItem(e.getPlayer().getItemInHand())){
			return;
		}
		e.setCancelled(false);
	}
	@EventHandler(priority=EventPriority.MONITOR,ignoreCancelled=true)
	public void playerInteract(PlayerInteractEvent e){
		if(e.getAction()!=Action.RIGHT_CLICK_AIR&&e.getAction()!=Action.RIGHT_CLICK_BLOCK){
			return;
		}
		if(!isItem(e.getPlayer().getItemInHand())){
			return;
		}
		e.setCancelled(true);
		// The event is cancelled before the cooldown check, so the normal pearl throw is blocked
		// even while on cooldown.
		if(getCooldown(meta,e.getPlayer())!=0f){
			return;
		}
		if(e.getPlayer().getGameMode()!=GameMode.CREATIVE){
			// A stack of one is replaced with air instead of being set to zero.
			if(e.getPlayer().getItemInHand().getAmount()==1){
				e.getPlayer().setItemInHand(new ItemStack(Material.AIR));
			}else{
				e.getPlayer().getItemInHand().setAmount(e.getPlayer().getItemInHand().getAmount()-1);
			}
		}
		EnderPearl f=e.getPlayer().launchProjectile(EnderPearl.class);
		f.setVelocity(f.getVelocity().multiply(1));
		f.setShooter(e.getPlayer());
		f.getWorld().playSound(f.getLocation(),Sound.ENDERMAN_TELEPORT,1,1);
		// This tag is what projHit and pTeleport look for.
		f.setMetadata(meta,newMetadata(""));
		setCooldown(meta,e.getPlayer(),2f);
	}
	/**
	 * Matches on material id and exact display name, colour codes included. Lore is ignored, and a
	 * stack with no item meta never matches.
	 */
	public boolean isItem(ItemStack i){
		ItemStack template=getItem();
		if(i.getItemMeta()==null||template.getItemMeta()==null){
			return false;
		}
		if(i.getTypeId()==template.getTypeId()&&i.getItemMeta().getDisplayName()!=null&&i.getItemMeta().getDisplayName().equals(template.getItemMeta().getDisplayName())){
			return true;
		}
		return false;
	}
	public ItemStack getItem(){
		ItemStack i=new ItemStack(Material.ENDER_PEARL);
		ItemMeta m=i.getItemMeta();
		m.setDisplayName(ChatColor.DARK_GRAY+"Vortex Bomb");
		List<String> lore=new ArrayList<String>();
		lore.add(ChatColor.BLUE+"1 per second");
		m.setLore(lore);
		i.setItemMeta(m);
		return i;
	}
	@Override
	public void giveItem(Player p,int amount){
		ItemStack i=getItem();
		// Clamps to a single stack, so asking for 64 ender pearls with a max of 16 gives 16.
		if(i.getMaxStackSize()<amount){
			amount=i.getMaxStackSize();
		}
		i.setAmount(amount);
		p.getInventory().addItem(i);
	}
	private class VortexField extends Task{
		private final Location l;
		private int step=0;
		private float strength=0.3f;
		public VortexField(Location l){
			super(addon);
			this.l=l;
			// A one-tick delay and a one-tick period make run fire every tick.
			this.runTaskTimer(addon.getPlugin(),1,1);
			l.getWorld().playSound(l,Sound.ENDERDRAGON_GROWL,1,1);
			l.getWorld().playEffect(new Location(l.getWorld(),l.getX(),l.getY()-1,l.getZ()),Effect.ENDER_SIGNAL,1);
			l.getWorld().playEffect(new Location(l.getWorld(),l.getX(),l.getY(),l.getZ()),Effect.ENDER_SIGNAL,1);
			l.getWorld().playEffect(new Location(l.getWorld(),l.getX(),l.getY()+1,l.getZ()),Effect.ENDER_SIGNAL,1);
		}
		@Override
		public void run(){
			step++;
			// cancel() stops later runs only, so the 40th run still pulls, for 40 pulls in total.
			if(step>=40){
				this.cancel();
			}
			ArrayList<LivingEntity> near=getNearbyEntitysByType(l,5,LivingEntity.class);
			for(LivingEntity e:near){
				Location l2=e.getLocation();
				Vector v=new Vector(l.getX()-l2.getX(),l.getY()-l2.getY(),l.getZ()-l2.getZ());
				// Blends the pull toward the centre with the entity's current velocity. At
				// strength 0.3 that is 30% pull and 70% old velocity. The offset is not
				// normalised, so farther entities are pulled harder.
				v=v.multiply(strength).add(e.getVelocity().multiply(1f-strength));
				e.setVelocity(v);
			}
			// Decays by 10% each tick: 0.3, then 0.27, then 0.243, falling to about 0.005 on the
			// 40th run.
			strength=strength*0.9f;
		}
		private<T extends Entity>ArrayList<T> getNearbyEntitysByType(Location l,int radius,Class<T> type){
			int r2=radius*radius;
			int x=l.getBlockX();
			int y=l.getBlockY();
			int z=l.getBlockZ();
			// chr is the chunk reach. Radius 5 gives 1, which scans a 3x3 block of chunks, and
			// radius 32 gives 2.
			int chr=radius<16?1:(radius-(radius%16))/16;
			ArrayList<T> ret=new ArrayList<T>();
			for(int cX=0-chr;cX<=chr;cX++){
				for(int cZ=0-chr;cZ<=chr;cZ++){
					Location l2=new Location(l.getWorld(),x+(cX*16),y,z+(cZ*16));
					for(Entity e:l2.getChunk().getEntities()){
						if(type.isAssignableFrom(e.getClass())){
							Location l1=e.getLocation();
							int d2=0;
							int delta;
							// Distances use block coordinates, so with radius 5 an entity is kept
							// only when d2 is below 25.
							if((delta=l1.getBlockX()-x)!=0)d2+=delta*delta;
							if((delta=l1.getBlockY()-y)!=0)d2+=delta*delta;
							if((delta=l1.getBlockZ()-z)!=0)d2+=delta*delta;
							// The cast holds because isAssignableFrom was checked above.
							if(d2<r2)ret.add((T)e);
						}
					}
				}
			}
			return ret;
		}
	}
}
