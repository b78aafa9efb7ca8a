package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit API's base class of a plug-in: its description, data folder,
 * config.yml, jar resources and commands.
 */
public abstract class JavaPlugin implements CommandExecutor {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;
	private final List<PluginCommand> commands = new ArrayList<PluginCommand>();

	/** Called by the server once the plug-in is created, before it is enabled. */
	@SuppressWarnings("unchecked")
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		// Commands live only in this plug-in's list, unlike Bukkit, which registers them in the
		// server's command map.
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
			Map<String, Object> settings = command.getValue() == null ? Map.of() : command.getValue();
			List<String> aliases = (List<String>) settings.getOrDefault("aliases", List.of());
			commands.add(new PluginCommand(command.getKey(), aliases, (String) settings.get("usage"), this));
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/** The command of this plug-in with that name or alias. */
	public PluginCommand getCommand(String name) {
		for (PluginCommand command : commands) {
			if (command.matches(name)) {
				return command;
			}
		}
		return null;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml from the data folder, with the jar's config.yml as its defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			server.getLogger().log(Level.SEVERE, "Could not save config.yml", e);
		}
	}

	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists()) {
			saveResource("config.yml", false);
		}
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	/** Copies a jar resource into the data folder, over an existing file only when asked to. */
	public void saveResource(String name, boolean replace) {
		File out = new File(dataFolder, name);
		try (InputStream in = getResource(name)) {
			if (in == null) {
				throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
			}
			// When the file exists and replace is false, this stub skips silently, whereas Bukkit
			// logs a warning.
			if (replace || !out.exists()) {
				out.getParentFile().mkdirs();
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			server.getLogger().log(Level.SEVERE, "Could not save " + out, e);
		}
	}
}
