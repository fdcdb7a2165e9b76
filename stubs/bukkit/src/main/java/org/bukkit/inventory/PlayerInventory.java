/* Stand-in for Bukkit's PlayerInventory (1.6 era API): 36 slots, the first of them held in hand. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];
	/** The slot in hand: the first, as nothing here changes it. */
	private final int held = 0;

	private boolean isEmpty(int slot) {
		return slots[slot] == null || slots[slot].getType() == Material.AIR;
	}

	/** The live stack in hand, or an AIR stack when the hand is empty. */
	public ItemStack getItemInHand() {
		return isEmpty(held) ? new ItemStack(Material.AIR, 0) : slots[held];
	}

	public void setItemInHand(ItemStack item) {
		slots[held] = item;
	}

	/** Adds copies of the items, filling similar stacks up to the material's stack size, then empty
	 * slots; gives back what did not fit, by the index of the item given. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < items.length; n++) {
			ItemStack item = items[n].clone();
			int max = item.getMaxStackSize();
			for (int i = 0; i < slots.length && item.getAmount() > 0; i++)
				if (!isEmpty(i) && slots[i].isSimilar(item) && slots[i].getAmount() < max) {
					int moved = Math.min(item.getAmount(), max - slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() + moved);
					item.setAmount(item.getAmount() - moved);
				}
			for (int i = 0; i < slots.length && item.getAmount() > 0 && max > 0; i++)
				if (isEmpty(i)) {
					slots[i] = item.clone();
					slots[i].setAmount(Math.min(item.getAmount(), max));
					item.setAmount(item.getAmount() - slots[i].getAmount());
				}
			if (item.getAmount() > 0)
				left.put(n, item);
		}
		return left;
	}

	/** The stacks of the material, by slot. */
	public HashMap<Integer, ItemStack> all(Material material) {
		HashMap<Integer, ItemStack> found = new HashMap<>();
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null && slots[i].getType() == material)
				found.put(i, slots[i]);
		return found;
	}
}
