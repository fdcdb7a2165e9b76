/*
 * Makes named redstone that hides a sneaking holder from every online player. Each update call
 * goes through all online players. A player who is sneaking while holding the powder turns hidden,
 * uses up one powder unless in creative mode, and gets a sound and smoke. Everyone else has their
 * powder stacks stripped of enchantments. Visibility is then changed only for viewers whose
 * current view differs.
 */
package me.leo.ie.items;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leo.ie.addon.Item;
import me.leo.ie.addon.Listen;
import me.leo.ie.addon.Update;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HidePowder extends Item implements Update,Listen{

	@EventHandler
	public void interactEvent(PlayerInteractEvent e){
		// Cancelling a right-click on a block keeps the powder from being placed as redstone dust.
		if(e.getAction()==Action.RIGHT_CLICK_BLOCK){
			if(isItem(e.getPlayer().getItemInHand())){
				e.setCancelled(true);
			}
		}
	}
	
	@Override
	public void update() {
		Player[] players = Bukkit.getServer().getOnlinePlayers();
		for(Player p: players){
			// Players start each pass as visible, unless the branch below hides them.
			boolean visible =true;
			if(isItem(p.getItemInHand())&&p.isSneaking()){
				visible=false;
				if(p.getGameMode()!=GameMode.CREATIVE){
					if(p.getItemInHand().getAmount()==1){
						// The last powder is used up, so this player's hand is emptied.
						p.getInventory().setItemInHand(new ItemStack(Material.AIR));
					}else{
						p.getItemInHand().setAmount(p.getItemInHand().getAmount()-1);
						// DURABILITY level 1 marks a stack in use. The else branch strips it once
						// the player stops sneaking or changes item.
						p.getItemInHand().addUnsafeEnchantment(Enchantment.DURABILITY, 1);
					}
				}else{
					p.getItemInHand().addUnsafeEnchantment(Enchantment.DURABILITY, 1);
				}
				p.playSound(p.getLocation(), Sound.BREATH, 0.5f, 0.5f);
				// Plays nine smoke effects, one for each data value from 0 to 8.
				for(int i = 0;i<9;i++)
				p.playEffect(p.getLocation(), Effect.SMOKE, i);
			}else{
				// all() returns every slot holding redstone, and isItem keeps only the named
				// powder.
				for(Map.Entry<Integer,? extends ItemStack> i: p.getInventory().all(this.getItem().getType()).entrySet()){
					if(isItem(i.getValue())){
						for(Enchantment e : i.getValue().getEnchantments().keySet()){
							i.getValue().removeEnchantment(e);
						}
					}
				}
			}
			// This loop includes p itself. The canSee check avoids repeating show or hide calls on
			// every update.
			for(Player p2: players){
				if(p2.canSee(p)!=visible){
					if(visible){
						p2.showPlayer(p);
					}else{
						p2.hidePlayer(p);
					}
				}
			}	
		}
		
	}

	/**
	 * Matches on type id and display name only, like the other items. An unnamed item or an empty
	 * hand fails.
	 */
	public boolean isItem(ItemStack i) {
		ItemStack i2 = getItem();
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
	public ItemStack getItem(){
		ItemStack i = new ItemStack(Material.REDSTONE);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(ChatColor.BLUE+"HidePowder");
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
		if(i.getMaxStackSize()<amount){
			amount = i.getMaxStackSize();
		}
		i.setAmount(amount);
		p.getInventory().addItem(i);
		
	}

}
