package me.peti446.SignWithLink;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Compares the plugin version with the newest file listed by the CurseForge API and tells the
 * sender, either the console or a player.
 */
public class UpdateChecker {

	private SignWithLink plugin;

	public UpdateChecker(SignWithLink instance)
	{
		plugin = instance;
	}

	public void comprobarActualizacion(CommandSender sender)
	{
		String link;
		boolean nueva;
		try
		{
			// The system property lets a run point the check elsewhere. Only the first line is
			// parsed, so the whole JSON array must be on it.
			BufferedReader leer = new BufferedReader(new InputStreamReader(new URL(System.getProperty("signwithlink.updateUrl", "https://api.curseforge.com/servermods/files?projectIds=59358")).openStream()));
			JSONArray lineas = (JSONArray) JSONValue.parse(leer.readLine());
			leer.close();
			// The last entry is the latest file; its name holds the version after 15 characters.
			JSONObject linea = (JSONObject) lineas.get(lineas.size() - 1);
			// Only a higher remote number counts as new; an equal or lower one reports up-to-date.
			nueva = numeroDeVersion(plugin.getDescription().getVersion()) < numeroDeVersion(linea.get("name").toString().substring(15));
			link = linea.get("downloadUrl").toString();
		}
		catch (Exception e)
		{
			sender.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "Cannot check for updates!");
			return;
		}
		if(nueva)
		{
			sender.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "There is a new version available!");
			sender.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.AQUA + "You can get it from: " + ChatColor.GOLD + link);
		}
		else
		{
			sender.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.AQUA + "Your version is up-to-date!");
		}
	}

	/**
	 * Versions are compared without dots and padded to three digits, so "1.2" becomes 120.
	 */
	private int numeroDeVersion(String version)
	{
		// Examples: 1.2 gives 120 and 1.2.3 gives 123. 1.10 also gives 110, equal to 1.1, and a
		// one-digit 2 stays 2, below 1.0 at 100.
		String numero = version.replace(".", "");
		if(numero.length() == 2)
		{
			numero += "0";
		}
		return Integer.parseInt(numero);
	}
}
