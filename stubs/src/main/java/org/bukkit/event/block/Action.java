package org.bukkit.event.block;

/**
 * Stand-in for the Bukkit API's kinds of player interaction.
 */
public enum Action {
	RIGHT_CLICK_BLOCK
}
