package host;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the plug-in tests: the plug-in of the module under test, as the host loads it from
 * target/classes, in a server folder of its own.
 */
public abstract class HostedPluginTest {

	@TempDir
	protected File dir;
	protected Host host;

	/** Enables the plug-in with the update list naming that version, or an empty list. */
	protected void start(String latest) throws Exception {
		File list = new File(dir, "files.json");
		Files.writeString(list.toPath(), latest == null ? "[]" : "[{\"name\":\"SignWithLink - " + latest + "\",\"downloadUrl\":\"http://example.invalid/swl.jar\"}]");
		System.setProperty("signwithlink.updateUrl", list.toURI().toString());
		host = new Host(new File("target/classes"), dir);
	}

	protected File data(String name) {
		return new File(dir, "plugins/SignWithLink/" + name);
	}

	/** What the player receives for these actions. */
	protected List<String> run(String... lines) {
		host.player.received.clear();
		for (String line : lines) {
			host.run(line);
		}
		return host.player.received;
	}

	protected boolean logged(String text) {
		return host.log.stream().anyMatch(message -> message.contains(text));
	}

	protected String link(String name) {
		return YamlConfiguration.loadConfiguration(data("links.yml")).getString("Links." + name);
	}
}
