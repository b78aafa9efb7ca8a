package org.bukkit.block;

/**
 * Stand-in for the state of a sign block: its four lines of text.
 */
public class Sign {

	private final String[] lines;

	public Sign(String[] lines) {
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}
}
