/*
 * Items implementing this have update() called by IE_AddonManager.update.
 */
package me.leo.ie.addon;

public interface Update {
	public void update();
}
