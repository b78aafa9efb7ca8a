/*
 * Parses YAML through SnakeYAML into nested maps with text keys, and dumps them back in block
 * style.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's YAML configuration, read and written with SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

	/** A missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists()) {
				config.load(file);
			}
		} catch (Exception e) {
			Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		YamlConfiguration config = new YamlConfiguration();
		try (InputStream in = stream) {
			config.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
		}
		return config;
	}

	@Override
	protected String saveToString(Map<String, Object> values) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values);
	}

	@Override
	protected void loadFromString(String contents) {
		root = section(new Yaml().load(contents));
	}

	/** Keys of every level as text, so dotted paths find them. */
	private static Map<String, Object> section(Object value) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		// A top level that is not a map gives an empty configuration here, unlike Bukkit, which
		// throws InvalidConfigurationException.
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				Object child = entry.getValue();
				section.put(String.valueOf(entry.getKey()), child instanceof Map ? section(child) : child);
			}
		}
		return section;
	}
}
