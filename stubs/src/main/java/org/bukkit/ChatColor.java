package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the Bukkit API's chat colours: each one is the section sign followed by its code.
 */
public enum ChatColor {
	DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), DARK_GRAY('8'), BLUE('9'), AQUA('b'), RED('c'), BOLD('l');

	private static final String CODES = "[0-9A-FK-ORa-fk-or]";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/** Turns the given character, where a colour code follows it, into the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Unlike Bukkit, the code keeps its case here.
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=" + CODES + ")", "\u00A7");
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("\u00A7" + CODES, "");
	}
}
