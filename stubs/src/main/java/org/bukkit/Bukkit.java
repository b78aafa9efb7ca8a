package org.bukkit;

/**
 * Stand-in for the Bukkit API's static access to the running server.
 */
public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server running) {
		// This stub replaces a server that is already set; Bukkit throws when the server is set a
		// second time.
		server = running;
	}
}
