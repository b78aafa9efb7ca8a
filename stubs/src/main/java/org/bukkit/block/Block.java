package org.bukkit.block;

import org.bukkit.Material;

/**
 * Stand-in for a block of the world: its material and its state.
 */
public class Block {

	private final Material type;
	private final Sign state;

	public Block(Material type, Sign state) {
		this.type = type;
		this.state = state;
	}

	public Material getType() {
		return type;
	}

	public Sign getState() {
		return state;
	}
}
