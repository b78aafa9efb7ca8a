package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server: it loads one plug-in jar, enables it with the data folder
 * plugins/<name>, and plays the server's part for one online player, one action a line:
 * "/<command> <args>", "console <command> <args>", "sign <line0>|<line1>|<line2>|<line3>",
 * "click" (the last sign), "join", "op", "deop" and "perm <node>". What the player receives goes
 * to standard output, the server log to standard error.
 */
public class Host {

	/** The console: an operator whose messages go to the server log. */
	static class Console implements CommandSender {

		boolean op = true;
		final Set<String> nodes = new HashSet<String>();

		@Override
		public void sendMessage(String message) {
			Bukkit.getServer().getLogger().info(message);
		}

		@Override
		public boolean hasPermission(String node) {
			return op || nodes.contains(node);
		}

		@Override
		public boolean isOp() {
			return op;
		}
	}

	/** The online player, who keeps what it receives. */
	public static class OnlinePlayer extends Console implements Player {

		public final List<String> received = new ArrayList<String>();

		OnlinePlayer() {
			op = false;
		}

		@Override
		public void sendMessage(String message) {
			received.add(message);
			System.out.println(message);
		}
	}

	public final OnlinePlayer player = new OnlinePlayer();
	/** The messages of the server log. */
	public final List<String> log = new ArrayList<String>();
	/** The sign the player wrote last. */
	public Sign sign;
	private final Server server = new Server(new Console());
	private final JavaPlugin plugin;
	private final Handler logHandler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	/** Loads the plug-in from a jar or a folder of classes and enables it. */
	public Host(File jar, File serverFolder) throws Exception {
		Bukkit.setServer(server);
		server.getLogger().addHandler(logHandler);
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Host.class.getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(serverFolder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public void run(String line) {
		String text = line.trim();
		String action = text.split(" ")[0];
		String rest = text.substring(action.length()).trim();
		if (action.startsWith("/")) {
			command(player, text);
		} else if (action.equals("console")) {
			command(server.getConsoleSender(), rest);
		} else if (action.equals("sign")) {
			SignChangeEvent event = new SignChangeEvent(player, Arrays.copyOf((rest + "|||").split("\\|", -1), 4));
			server.getPluginManager().callEvent(event);
			sign = new Sign(event.getLines());
			System.out.println("Sign: " + String.join(" | ", event.getLines()));
		} else if (action.equals("click")) {
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, new Block(Material.SIGN_POST, sign)));
		} else if (action.equals("join")) {
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
		} else if (action.equals("op") || action.equals("deop")) {
			player.op = action.equals("op");
		} else if (action.equals("perm")) {
			player.nodes.add(rest);
		} else if (!action.isEmpty()) {
			server.getLogger().warning("Unknown action: " + line);
		}
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.split(" ");
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		PluginCommand command = plugin.getCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Disables the plug-in. */
	public void stop() {
		plugin.onDisable();
		server.getLogger().removeHandler(logHandler);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Host host = new Host(new File(args[0]), new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			host.run(line);
		}
		host.stop();
	}
}
