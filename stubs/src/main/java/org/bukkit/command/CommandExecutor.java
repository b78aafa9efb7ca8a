package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's command executor. A false return makes the server send the
 * command's usage.
 */
public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
