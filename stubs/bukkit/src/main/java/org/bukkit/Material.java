/* Stand-in for Bukkit's Material: the materials this plugin's items are made of, with their stack sizes. */
package org.bukkit;

public enum Material {
	AIR(0), REDSTONE(64), SLIME_BALL(64), ENDER_PEARL(16), MAGMA_CREAM(64), NETHER_STAR(64);

	private final int maxStack;

	Material(int maxStack) {
		this.maxStack = maxStack;
	}

	public int getMaxStackSize() {
		return maxStack;
	}
}
