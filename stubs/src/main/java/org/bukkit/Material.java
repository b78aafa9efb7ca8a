package org.bukkit;

/**
 * Stand-in for the Bukkit API's block materials: the kinds of sign.
 */
public enum Material {
	SIGN, WALL_SIGN, SIGN_POST
}
