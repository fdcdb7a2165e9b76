/*
 * While a player sneaks holding the powder, they are hidden from every online player, and this is
 * worked out afresh on each update call. Each pass gathers the names hidden in this pass into
 * hiddenNew and compares them with the previous pass in hiddenOld. Where a player's state has
 * changed, smoke is played, and then the player is hidden from or shown to everyone. Outside
 * creative, each pass spent in hiding uses up one powder.
 */
package me.leo.ie.item;

import java.util.HashSet;
import java.util.Map;

import me.leo.ie.item.util.IE_Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HidePowder extends IE_Item {
	public HidePowder() {
		super("HidePowder");
	}
	
	@EventHandler
	public void interactEvent(PlayerInteractEvent e) {
		// Right-clicking a block with the powder is cancelled so the redstone item is not placed.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK)
			if (isItem(e.getPlayer().getItemInHand()))
				e.setCancelled(true);
	}
	
	/**
	 * Names hidden during the current pass; filled in update and emptied at its end.
	 */
	private final HashSet<String> hiddenNew = new HashSet<String>();
	/**
	 * Names hidden during the previous pass, kept only to detect a change of state.
	 */
	private final HashSet<String> hiddenOld = new HashSet<String>();
	@Override
	public void update() {
		Player[] players = Bukkit.getServer().getOnlinePlayers();
		for (Player p : players) {
			if (isItem(p.getItemInHand()) && p.isSneaking()) { //Hide
				hiddenNew.add(p.getName());
				if (p.getGameMode() != GameMode.CREATIVE)
					if (p.getItemInHand().getAmount() == 1)
						p.getInventory().setItemInHand(new ItemStack(Material.AIR));
					else {
						p.getItemInHand().setAmount(p.getItemInHand().getAmount() - 1);
						// Stacks that remain, including creative ones, get an unsafe Durability
						// enchantment while hiding; the else branch strips it once the player is
						// no longer hiding.
						p.getItemInHand().addUnsafeEnchantment(Enchantment.DURABILITY, 1);
					}
				else
					p.getItemInHand().addUnsafeEnchantment(Enchantment.DURABILITY, 1);
			} else {
				for (Map.Entry<Integer, ? extends ItemStack> e : p.getInventory().all(getItem().getType()).entrySet()) { //Strip the marker enchantment from stacks not in use.
					if (isItem(e.getValue())) {
						for (Enchantment en : e.getValue().getEnchantments().keySet()) {
							e.getValue().removeEnchantment(en);
						}
					}
				}
			}
			if (hiddenNew.contains(p.getName()) != hiddenOld.contains(p.getName())) //Smoke when visibility changes
				for (int i = 0; i < 9; i++)
					p.getWorld().playEffect(p.getLocation(), Effect.SMOKE, i);
			if (hiddenNew.contains(p.getName())) //Hide
				for (Player e : players)
					e.hidePlayer(p);
			else //Visible
				for (Player e : players)
					e.showPlayer(p);
		}
		// Rotates the sets so this pass becomes the previous one; a player who stops sneaking is
		// missing from hiddenNew next pass, which triggers smoke once and shows them again.
		hiddenOld.clear();
		hiddenOld.addAll(hiddenNew);
		hiddenNew.clear();
	}
	
	@Override
	public int getFreq() {
		return 20;
	}
	
	@Override
	public ItemStack getItem() {
		ItemStack i = new ItemStack(Material.REDSTONE);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(ChatColor.BLUE + "HidePowder");
		i.setItemMeta(m);
		return i;
	}
}
