/*
 * Checks the plugin against its saved config and against the latest release listed by a remote
 * files endpoint, reporting to either the server console or a player. ConfigVersionChecker
 * compares the config's "Version" with the plugin version; on a mismatch it archives config.yml,
 * writes a fresh one and points the shared main.cfg at it. ComprobarActualizacion calls
 * ObtenerUltimaVersion and, only when a newer release exists, ObtenerLinkDeDescarga, so each
 * update check makes one or two separate HTTP requests. Every message goes to the logger with ANSI
 * colours when the sender is not a Player, and to the player as chat otherwise.
 */
package me.peti446.SignWithLink;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class VersionChecker {

	/**
	 * Owning plugin instance, used for its data folder, configs, logger, colour constants and
	 * command tag.
	 */
	SignWithLink main;
	public VersionChecker(SignWithLink instance) {
		this.main = instance;
	}
        
    /* 
     * This mehtod will make:
     * - Check if you have an OLD config.yml format
     *       - If yes Then it will rename the old file to old_config Version (version).yml and create a new config.yml with the newest format
     *   	 - If no Then everything is ok
     */
	void ConfigVersionChecker()
	{
		File config = new File(main.getDataFolder()+"/config.yml");
		// The unmodified version string is kept for the backup file's name, while the dot-stripped
		// copy is only used for comparison.
		String VersionConfigSinTocar = main.cfg.getString("Version");
		String VersionConfig = main.cfg.getString("Version").replace(".", "");
		String VersionPlugin = main.getDescription().getVersion().replace(".", "");
		// Versions are compared as digit strings padded to three digits, so "1.2" becomes "12" and
		// then "120", which equals "1.2.0" as "120".
		if(VersionConfig.length() == 2){
			VersionConfig+="0";
		}
		if(VersionPlugin.length() == 2){
			VersionPlugin+="0";
		}
		if (!VersionPlugin.equals(VersionConfig))
		{
            File configantigua = new File(main.getDataFolder()+"/old_config Version "+VersionConfigSinTocar+".yml");
            // The old file must be moved away first, because saveDefaultConfig only writes the
            // bundled config.yml when no config.yml exists. If it can't be renamed, it is kept.
            if (!config.renameTo(configantigua)) {
            	return;
            }
			// These steps must run in this order: write the bundled config.yml, re-read it from
			// disk, then replace main.cfg so other code reading the shared field sees the new
			// values.
			main.saveDefaultConfig();
			main.reloadConfig();
			main.cfg = main.getConfig();
			main.getServer().getLogger().warning(main.ANSI_CYAN+main.TagDelPluginConsola+main.ANSI_RED+"Old 'config.yml detected, renamed to 'old_config Version "+VersionConfigSinTocar+".yml', and creating a new 'config.yml'!!" + main.ANSI_RESET);
		}
	}
	
    /*
     * This method for giving a String with the version string, will obtain the latest version that is on the plugin version page (Will get the version only)
     */
    public String ObtenerUltimaVersion(CommandSender sender) throws InterruptedException
    {
    	 // The two progress lines and the 100 ms pause appear only on the console, and the pause
    	 // is why this method declares InterruptedException.
    	 if (!(sender instanceof Player)) {
    		 main.logger.info(main.TagDelPluginConsola + main.ANSI_GREEN+"Checking for updates............."+main.ANSI_RESET);
    		 Thread.sleep(100);
    		 main.logger.info(main.TagDelPluginConsola + main.ANSI_GREEN+"Checking for updates................"+main.ANSI_RESET);
    	 }
        InputStream entrada = null;
        String version = null;
        try {
            try {
                // The "signwithlink.updateUrl" system property, when set, replaces the default
                // endpoint.
                entrada = new URL(System.getProperty("signwithlink.updateUrl", "https://api.curseforge.com/servermods/files?projectIds=59358")).openStream();
            } catch (UnknownHostException e1) {
                // The stream then stays null, so building the reader below throws and the general
                // failure message is sent as well.
                if (!(sender instanceof Player)) {
                    main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Cannot connect to " + main.ANSI_GOLD +"dev.bukkit.org"+ main.ANSI_RED +", is it online?" + main.ANSI_RESET);
                } else {
                    sender.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "Cannot connect to "+ ChatColor.GOLD +"dev.bukkit.org"+ ChatColor.DARK_RED +", is it online?");
                }
            }
            BufferedReader leer = new BufferedReader(new InputStreamReader(entrada));
            // Only the first line of the response is read, and it must parse as a JSON array.
            String response = leer.readLine();
            JSONArray lineas = (JSONArray) JSONValue.parse(response);
            // The last array element is taken as the latest release; an empty array makes this
            // index -1 and throws into the catch below.
            JSONObject linea = (JSONObject) lineas.get(lineas.size() - 1);
            // The first 15 characters of the release name are dropped and the remainder is
            // returned as the version; a shorter name throws and yields null.
            version = linea.get("name").toString().substring(15);
        } catch (Exception e) {
            if (!(sender instanceof Player)) {
                main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Failed to check for updates" +  main.ANSI_RESET);
            } else {
                sender.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "Failed to check for updates");
            }
            // Null is returned here, but the finally block still runs first to close the stream.
            return version;
        } finally {
            try {
                if (entrada != null) {
                    entrada.close();
                }
            } catch (Exception e) {
                if (!(sender instanceof Player)) {
                    main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Failed to close the version checker stream!!" + main.ANSI_RESET);
                    e.printStackTrace();
                } else {
                    sender.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "Failed to close the version checker stream!!");
                    e.printStackTrace();
                }
            }
        }

        // Reached only after a successful parse, returning the extracted version string.
        return version;
    }
    
    /*
     * This method for giving a String with the link, will obtain the latest version download link
     */
	public String ObtenerLinkDeDescarga(CommandSender sender)
	{
		 InputStream entrada = null;
		 String link = null;
	        try {
	            try {
	                // Same request as ObtenerUltimaVersion, made again, so the release list is
	                // fetched twice when an update is found.
	                entrada = new URL(System.getProperty("signwithlink.updateUrl", "https://api.curseforge.com/servermods/files?projectIds=59358")).openStream();
	            } catch (UnknownHostException e1) {
	                if (!(sender instanceof Player)) {
	                    main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Cannot connect to " + main.ANSI_GOLD +"dev.bukkit.org"+ main.ANSI_RED +", is it online?" + main.ANSI_RESET);
	                } else {
	                    sender.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "Cannot connect to "+ ChatColor.GOLD +"dev.bukkit.org"+ ChatColor.DARK_RED +", is it online?");
	                }
	            }
	            BufferedReader leer = new BufferedReader(new InputStreamReader(entrada));
	            String response = leer.readLine();
	            JSONArray lineas = (JSONArray) JSONValue.parse(response);
	            JSONObject linea = (JSONObject) lineas.get(lineas.size() - 1);
	            // The download URL is read from the same last array element that gave the version.
	            link = linea.get("downloadUrl").toString();
	        } catch (Exception e) {
	            if (!(sender instanceof Player)) {
	                main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Failed to get latest Download Link." +  main.ANSI_RESET);
	            } else {
	                sender.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "Failed to get latest Download Link.");
	            }
	            return link;
	        } finally {
	            try {
	                if (entrada != null) {
	                    entrada.close();
	                }
	            } catch (Exception e) {
	                if (!(sender instanceof Player)) {
	                    main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Failed to close the version checker stream!!" + main.ANSI_RESET);
	                    e.printStackTrace();
	                } else {
	                    sender.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "Failed to close the version checker stream!!");
	                    e.printStackTrace();
	                }
	            }
	        }

	        return link;
	}
    
    /*
     * This method checks if you have the latest version installed, Returns treu if plugin is oudated, false if is not
     * Also Checks if you have a newver verison
     * Sender can be either Player or the consoler
     */
    public boolean ComprobarActualizacion(CommandSender sender){

    	try{
            // A null version from a failed lookup makes replace throw, which ends in the "Cannot
            // check for updates!" branch and returns false.
            String UltimaVersion = ObtenerUltimaVersion(sender).replace(".","");
            String VersionActual = main.getDescription().getVersion().replace(".","");
            if(UltimaVersion.length() == 2){
            	UltimaVersion+="0";
            }
            if(VersionActual.length() == 2){
            	VersionActual+="0";
            }
            // Both strings must be all digits; anything else throws NumberFormatException and is
            // handled by the catch below.
            Integer NewVersion = Integer.parseInt(UltimaVersion);
            Integer CurrentVersion = Integer.parseInt(VersionActual);
            // For example, installed "1.2" gives 120 and latest "1.2.1" gives 121, so 120 < 121
            // and the player or console is told a new version exists.
            if(CurrentVersion < NewVersion)
            {	String LinkDeDescarga = ObtenerLinkDeDescarga(sender);
            	if (!(sender instanceof Player)) {
                    main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "There is a new version available!" + main.ANSI_RESET);
                    main.logger.warning(main.TagDelPluginConsola +  main.ANSI_RED + "Your can get it from: "+main.ANSI_BLUE+LinkDeDescarga+main.ANSI_RESET);
                } else {
                    sender.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "There is a new version available!");
                    sender.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "Your can get it from: "+ChatColor.BLUE+LinkDeDescarga);
                }
            	return true;

            }
            // The "future version" and "up-to-date" notices appear only on the console; a player
            // gets no message in either case.
            if(CurrentVersion > NewVersion){
            	if (!(sender instanceof Player)) {
                    main.logger.warning(main.TagDelPluginConsola + main.ANSI_GOLD + "You have a future version :?" +  main.ANSI_RESET);
                }
            	return false;
            }
            if(CurrentVersion.equals(NewVersion)){
            	if (!(sender instanceof Player)) {
                    main.logger.info(main.TagDelPluginConsola + main.ANSI_GREEN + "Your version is up-to-date!" +  main.ANSI_RESET);
                }
            	return false;
            }

        }catch(Exception ex){
        	// Any exception from the lookups or parsing lands here, so the method reports false
        	// rather than propagating the error.
        	if (!(sender instanceof Player)) {
                main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Cannot check for updates!" +  main.ANSI_RESET);
            } else {
            	sender.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "Cannot check for updates!");
            }
            return false;
        }
    	return false;
    }

}
