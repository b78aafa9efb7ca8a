package me.peti446.SignWithLink;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the MCStats statistics client that both plug-ins start. It sends nothing.
 */
public class Metrics {

	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public void start() {
	}
}
