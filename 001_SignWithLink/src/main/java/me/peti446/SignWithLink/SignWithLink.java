/*
 * Main plugin class that wires the pieces together. onEnable loads config.yml and links.yml,
 * creating defaults if they are missing, starts Metrics, registers the three listeners, binds the
 * swl command and runs the console update check. onDisable saves the links. The helper objects get
 * this instance and reach shared state, such as cfg, link, comandos and the ANSI console strings,
 * through it.
 */
package me.peti446.SignWithLink;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SignWithLink extends JavaPlugin{
	PluginDescriptionFile descFile;
	Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Declared before the helpers below, so main is already set when each field initializer passes
	 * it to a constructor.
	 */
	SignWithLink main = this;
	VersionChecker versionchecker = new VersionChecker(main);
	Comandos comandos = new Comandos(main);
	Yaml_Links link = new Yaml_Links(main);
	JoinListener JL = new JoinListener(main);
	PlayerInteractListener pil = new PlayerInteractListener(main);
	SignChangeListener scl = new SignChangeListener(main);
	String ANSI_RED = "\033[31m";
	String ANSI_GREEN = "\033[32m";
	String ANSI_GOLD = "\033[33m";
	String ANSI_BLUE = "\033[34m";
	String ANSI_PURPLE = "\033[35m";
	String ANSI_CYAN = "\033[36m";
	String ANSI_RESET = "\033[0m";
	String TagDelPluginConsola= ANSI_CYAN + "[SignWithLink] ";
	/**
	 * Null until cargarCFG runs in onEnable. The reload command later replaces it.
	 */
	FileConfiguration cfg;
	public void onDisable(){
		// Links are saved before the shutdown messages are logged.
		link.savelinks();
		descFile = this.getDescription();
		logger.info(TagDelPluginConsola + ANSI_GREEN + "SignWithLink Desabled!" + ANSI_RESET);
		logger.info(TagDelPluginConsola +ANSI_GREEN + "Plugin by " + ANSI_GOLD +descFile.getAuthors() + ANSI_RESET);
	}
	public void onEnable() {
		// Config loading comes first because the listeners and VerSiHayActualizacion read cfg.
		cargarCFG();
		CargarEstadisticas();
		cargarListeners();
		getCommand("swl").setExecutor(comandos);
		descFile = this.getDescription();
		logger.info(TagDelPluginConsola +ANSI_GREEN + "SignWithLink Enabled." + ANSI_RESET);
		logger.info(TagDelPluginConsola +ANSI_GREEN+"Plugin by "+ ANSI_GOLD +descFile.getAuthors()+ ANSI_RESET);
		logger.info(TagDelPluginConsola +ANSI_GREEN+"Version: "+ ANSI_GOLD +descFile.getVersion()+ ANSI_RESET);
		VerSiHayActualizacion(Bukkit.getServer().getConsoleSender());
	}
	
	void cargarCFG(){
		File configFile = new File(getDataFolder(), "config.yml");
		File linkFile = new File(getDataFolder(), "links.yml");
		// Defaults are written only when a file is absent, so existing edits are never replaced.
		if(!configFile.exists()){
			saveDefaultConfig();
			logger.warning(TagDelPluginConsola+ main.ANSI_RED+"The file 'config.yml' don't exists. Creating one!"+ main.ANSI_RESET);
		}
		if(!linkFile.exists()){
			link.saveDefaultConfig();
			logger.warning(TagDelPluginConsola+ main.ANSI_RED+"The file 'links.yml' don't exist. Creating one!"+ main.ANSI_RESET);
		}
		// Runs after both files exist. ConfigVersionChecker runs last, with cfg and the links
		// already loaded.
		cfg = this.getConfig();
		link.reloadlinkscfg();
		versionchecker.ConfigVersionChecker();
	}
	
	public void CargarEstadisticas(){
		try {
			// A failure here is only logged, and enabling continues.
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			logger.warning(TagDelPluginConsola+ ANSI_RED + "Failed to submit the stats to MCStats"+ ANSI_RESET);
		} 
	}
	
	void cargarListeners(){
		PluginManager pm = getServer().getPluginManager();
		// Each listener is registered once, with this plugin as owner.
		pm.registerEvents(new JoinListener(this), this);
		pm.registerEvents(new PlayerInteractListener(this), this);
		pm.registerEvents(new SignChangeListener(this), this);
	}

	
	
	void VerSiHayActualizacion (CommandSender p){
		if(!(p instanceof Player)){
			// The console is a non-Player sender and follows "Check Updates On Start", while
			// players follow "Check Updates On Login". Both default to true when the key is
			// missing.
			if (cfg.getBoolean("Config.Check Updates On Start", true) == true){
				versionchecker.ComprobarActualizacion(p);}
		}else if (cfg.getBoolean("Config.Check Updates On Login", true) == true){
			versionchecker.ComprobarActualizacion(p);}
	}
}
