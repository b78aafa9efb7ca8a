package org.bukkit.command;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * Stand-in for a command that a plug-in declares in its plugin.yml.
 */
public class PluginCommand extends Command {

	private final String name;
	private final List<String> aliases;
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, List<String> aliases, String usage, CommandExecutor owner) {
		this.name = name;
		this.aliases = aliases;
		this.usage = usage;
		this.executor = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean matches(String label) {
		return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
	}

	/**
	 * Runs the executor with the label as typed. A false return sends the usage; an exception
	 * goes to the server log.
	 */
	public void execute(CommandSender sender, String label, String[] args) {
		try {
			if (!executor.onCommand(sender, this, label, args) && usage != null) {
				sender.sendMessage(usage.replace("<command>", label));
			}
		} catch (RuntimeException e) {
			// Bukkit rethrows it as a CommandException; this stub only logs it.
			Bukkit.getServer().getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
		}
	}
}
