/*
 * Turns an ender pearl item into a thrown bomb that, on landing, pulls nearby living entities
 * toward the impact point for a short time. A right-click with the tagged item launches a pearl
 * that carries this item's metadata tag and starts a per-player cooldown. The hit handler spots
 * the tag and creates a field, and the teleport handler stops the thrower from being moved to the
 * pearl. Each field adds itself to a shared set that update() walks on every tick step until the
 * field removes itself.
 */
package me.leo.ie.item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.leo.ie.item.util.IE_Item;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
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

public class VortexBomb extends IE_Item{
	public VortexBomb() {
		super("VortexBomb");
	}
	
	@Override
	public void getConfigDefaults(Map<String, Object> defaults) {
		defaults.put("reuse", false);
		defaults.put("cooldown.length", 2f);
		defaults.put("cooldown.usemsg", false);
		defaults.put("cooldown.msg", "&cYou have to wait <cooldown>");
	}
	@EventHandler
	public void projHit(ProjectileHitEvent e){
		if(hasTag(e.getEntity(), getTag()))
			if(e.getEntity() instanceof Projectile)
				new VortexField(e.getEntity().getLocation());
	}
	
	@EventHandler
	public void pTeleport(PlayerTeleportEvent e){
		// Finds the pearl behind this teleport by an exact coordinate match in the destination
		// chunk; a match carrying this tag cancels the teleport, so the thrower stays put.
		if(e.getCause()==PlayerTeleportEvent.TeleportCause.ENDER_PEARL)
			for(Entity en:e.getTo().getWorld().getChunkAt(e.getTo()).getEntities())
				if(en instanceof EnderPearl){
					Location l1 = en.getLocation(),l2 = e.getTo();
					if(l1.getX()==l2.getX()&&l1.getY()==l2.getY()&&l1.getZ()==l2.getZ())
						if(hasTag(en,this.getTag()))
							e.setCancelled(true);
				}
	}
	
	/**
	 * Runs first and clears cancellation on right-clicks with this item, so playerInteract, which
	 * skips cancelled events, still receives them unless a later listener cancels again.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void playerInteract0(PlayerInteractEvent e){
		if(e.getAction()==Action.RIGHT_CLICK_AIR||e.getAction()==Action.RIGHT_CLICK_BLOCK)
			if(isItem(e.getPlayer().getItemInHand()))
				e.setCancelled(false);
	}
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true)
	public void playerInteract(PlayerInteractEvent e){
		final float cd;
		if(e.getAction()==Action.RIGHT_CLICK_AIR||e.getAction()==Action.RIGHT_CLICK_BLOCK)
			if(isItem(e.getPlayer().getItemInHand())){
				// Cancelling stops the normal pearl throw, since the item is a plain ender pearl
				// underneath.
				e.setCancelled(true);
				// Remaining cooldown is rounded to whole seconds for the message, e.g. 1.4 shows 1
				// and 1.6 shows 2.
				if((cd = getCooldown(e.getPlayer()))!=0){
					if(getConfigBoolean("cooldown.usemsg", false))
						e.getPlayer().sendMessage(
								ChatColor.translateAlternateColorCodes('&',
										getConfigString("cooldown.msg","&cYou have to wait <cooldown>")).replace("<cooldown>"
								, (int)(cd+.5)+" seconds"));
					return;
				}
				if(e.getPlayer().getGameMode() != GameMode.CREATIVE&&!getConfigBoolean("reuse", false)){
					// A stack of one becomes air and larger stacks lose one; creative players and
					// "reuse" keep the item.
					if(e.getPlayer().getItemInHand().getAmount()==1)e.getPlayer().setItemInHand(new ItemStack(Material.AIR));
					else e.getPlayer().getItemInHand().setAmount(e.getPlayer().getItemInHand().getAmount()-1);
				}
				EnderPearl f = e.getPlayer().launchProjectile(EnderPearl.class);
				f.setVelocity(f.getVelocity().multiply(1));
				f.setShooter(e.getPlayer());
				f.getWorld().playSound(f.getLocation(), Sound.ENDERMAN_TELEPORT, 1, 1);
				// projHit and pTeleport recognise the pearl by this tag.
				addTag(f, getTag());
				this.setCooldown(e.getPlayer(), (float)getConfigDouble("cooldown.length", 2.0d));
			}
	}
	@Override
	public ItemStack getItem() {
		ItemStack i = new ItemStack(Material.ENDER_PEARL);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(ChatColor.DARK_GRAY+"Vortex Bomb");
		i.setItemMeta(m);
		return i;
	}
	
	
	
	private final Set<VortexField> fields = new HashSet<>();
	@Override
	public int getFreq() {
		return 1;
	}
	@Override
	public void update() {
		// Iterates a copy so fields can remove themselves mid-loop.
		for(VortexField v:fields.toArray(new VortexField[fields.size()]))
			v.run();
	}
	
	private class VortexField{
		private final Location l;
		private int step = 0;
		private float str = .3f;
		public VortexField(Location l) {
			this.l=l;
			fields.add(this);
			l.getWorld().playSound(l, Sound.ENDERDRAGON_GROWL, 1, 1);
			l.getWorld().playEffect(new Location(l.getWorld(),l.getX(),l.getY()-1,l.getZ()), Effect.ENDER_SIGNAL, 1);
			l.getWorld().playEffect(new Location(l.getWorld(),l.getX(),l.getY(),l.getZ()), Effect.ENDER_SIGNAL, 1);
			l.getWorld().playEffect(new Location(l.getWorld(),l.getX(),l.getY()+1,l.getZ()), Effect.ENDER_SIGNAL, 1);
		}
		public void run(){
			// The run that reaches step 40 leaves the set but still pulls, so a field pulls 40
			// times in all.
			step++;
			if(step>=40)
				cancel();
			ArrayList<LivingEntity> near = getNearbyEntitysByType(l, 5, LivingEntity.class);
			for(LivingEntity e:near){
				Location l2 = e.getLocation();
				Vector v = new Vector(l.getX()-l2.getX(),l.getY()-l2.getY(),l.getZ()-l2.getZ());
				// Blends the offset to the centre with the entity's current velocity, weighted by
				// str; an entity 4 blocks east and at rest gets an x velocity of -1.2 on the first
				// pull.
				v = v.multiply(str).add(e.getVelocity().multiply(1-str));
				e.setVelocity(v);
			}
			// Strength decays geometrically: 0.3, 0.27, 0.243 and so on.
			str*=.9f;
		}
		public void cancel(){
			fields.remove(this);
		}
	}
}
