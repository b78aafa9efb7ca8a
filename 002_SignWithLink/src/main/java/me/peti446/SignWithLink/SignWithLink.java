/*
 * Main plugin class: on enable it copies a bundled links.yml into the data folder if none exists,
 * loads it into linkscfg, registers the two sign listeners, fills config.yml defaults and may run
 * an update check. The /signwithlink or /swl command adds, changes and removes entries under the
 * Links section of linkscfg, saving the file after each change, and reloads both files. The
 * listeners read linkscfg and getConfig() directly, so both must be loaded before any sign event
 * is handled, and onDisable saves the links once more.
 */
package me.peti446.SignWithLink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SignWithLink extends JavaPlugin {

	/**
	 * Field initializers run in textual order, so main is already set when the next line passes it
	 * to UpdateChecker.
	 */
	public SignWithLink main = this;
	public UpdateChecker updatecheker = new UpdateChecker(this.main);
	/**
	 * Points at links.yml in the plugin data folder; set in onEnable before anything reads or
	 * writes it.
	 */
	File links;
	/**
	 * Maps link names to URLs under the Links key; package-private so both listeners read it
	 * directly.
	 */
	FileConfiguration linkscfg;
	/**
	 * True while links.yml exists but failed to load, which makes guardarlinks write nothing.
	 */
	boolean linksIlegibles;

	public void onDisable() {
		// Writes the current links once more, unless guardarlinks skips it because the file failed
		// to load.
		guardarlinks(); 
	
		PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println("[SignWithLink] SignWithLink Desabled!");
		System.out.println("[SignWithLink] Plugin by " + pdfFile.getAuthors());
		
		
	}

	public void onEnable() {
		
		//Inicilice Stats
		this.estadisticas();
		
		//Creates the Folder for the plugin
		//Creates the Links.yml file
		links = new File(getDataFolder(), "links.yml");
		// Any exception from creating the folder or copying the default file is dropped here, and
		// enabling goes on with cargarlinks.
		try
		  {
		   primeracarga();
		  }
		catch (Exception e)
		  {
		  };

		
		//Opens the FileConfiguration for the Links.yml file
		linkscfg = new YamlConfiguration();
		// The config object must exist before cargarlinks loads into it; if links.yml is still
		// missing, the load fails, linkscfg stays empty and linksIlegibles stays false, so the
		// first save creates the file.
		cargarlinks();
	
		//Register the Events
		PluginManager pm = getServer().getPluginManager();
		
		pm.registerEvents(new SignWithLinkSignChangeListener(this), this);
		pm.registerEvents(new SignWithLinkPlayerInteractListener(this), this);
		
		
		// Adds the defaults before the update check below reads Config.Check Updates.
		loadConfig();
		
		
		PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println("[SignWithLink] SignWithLink Enabled.");
		System.out.println("[SignWithLink] Plugin by " + pdfFile.getAuthors());
		System.out.println("[SignWithLink] Version: " + pdfFile.getVersion());
		
		
		// Check the Updates to the plugin
		if(getConfig().getBoolean("Config.Check Updates", true) == true)
		{
			updatecheker.comprobarActualizacion(Bukkit.getServer().getConsoleSender());
		}
	}

	public boolean onCommand(CommandSender p, Command cmd, String cmdLeabel, String[] args) 
	
	{
		
		if(cmdLeabel.equalsIgnoreCase("signwithlink") || cmdLeabel.equalsIgnoreCase("swl"))
		{
			// Each subcommand then checks its own node, such as signwithlink.use.add, on top of
			// signwithlink.use; ops pass every check.
			if(p.hasPermission("signwithlink.use") || p.isOp())
			{
				if(args.length == 0)
				{
				p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.AQUA + "Invaild command!");
				p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.AQUA + "Use" + ChatColor.DARK_GREEN + " /swl ? " + ChatColor.AQUA + "for see the help page");
				return true;
				}
				
				if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?"))
				{
				if(p.hasPermission("signwithlink.use.help") || p.isOp())
				{
				if(args.length == 1)
				{
				  p.sendMessage(ChatColor.GOLD + "-------------------" + ChatColor.BLUE + "[SignWithLink]" + ChatColor.GOLD + "-------------------");
				  p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl add <UrlName> <URL>  "  + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA +"Add a Url witch a specific Name.");
				  p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl change <UrlName> <NewURL>  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA +"Change the Url from a specific Name.");
				  p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN +" /swl remove <Name>  "  + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA +"Delete the Url and Name!.");
				  p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN +" /swl relaod                  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA +"Reload the config!.");
				  p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN +" /swl ?                  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA +"Show the help page.");
				  p.sendMessage(ChatColor.GOLD + "-------------------" + ChatColor.BLUE + "[SignWithLink]" + ChatColor.GOLD + "-------------------");
				  return true;
				}
				}
				else
				{
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				}
				
				if(args[0].equalsIgnoreCase("add"))
				{
				if(p.hasPermission("signwithlink.use.add") || p.isOp())
				{	
				if(args.length == 1)
				{
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "Please enter a <urlname> and <url>!");
					return true;
				}
				if(args.length == 2)
				{
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "Please enter a <url>!");
					return true;
				}
				if(args.length == 3)
				{
					if(!(linkscfg.contains("Links." + args[1])))
					{
						linkscfg.set("Links." + (args[1]), args[2]);
						guardarlinks();
						p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " Created!");
						return true;
					}
					else
					{
						p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.GOLD + args[1] + ChatColor.RED + " already exists!");
						return true;
					}
				}
				}
				else 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				}
				
				if(args[0].equalsIgnoreCase("remove"))
				{
				if(p.hasPermission("signwithlink.use.remove") || p.isOp())
				{	
				if(args.length == 1)
				{
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "Please enter a <urlname>!");
					return true;
				}
				if(args.length == 2)
				{
					if(linkscfg.contains("Links." + args[1]))
					{
						// Setting null deletes the key from the Links section.
						linkscfg.set("Links." + (args[1]), null);
						guardarlinks();
						p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " removed!");
						return true;
					}
					else
					{
						p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.GOLD + args[1] + ChatColor.RED + " don't exist!");
						return true;
					}
				}
				}
				else 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				}
				
				if(args[0].equalsIgnoreCase("change"))
				{
				if(p.hasPermission("signwithlink.use.change") || p.isOp())
				{	
				if(args.length == 1)
				{
				 p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "Please enter a <urlname> and <newurl>!");
				 return true;
				}
				if(args.length == 2)
				{
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "Please enter a <newurl>!");
					return true;
				}
				if(args.length == 3)
				{
					// Unlike add, change needs the name to exist already.
					if(linkscfg.contains("Links." + args[1]))
					{
						linkscfg.set("Links." + (args[1]), args[2]);
						guardarlinks();
						p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " changed!");
						return true;
					}
					else
					{
					   p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.GOLD + args[1] + ChatColor.RED + " don't exist!");
					   return true;
					}
				}
				}else
				{
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				}
				
				if(args[0].equalsIgnoreCase("reload"))
				{
				if(p.hasPermission("signwithlink.use.reload") || p.isOp())
				{
				// Order matters: links.yml and config.yml are reread from disk first, so edits made
				// there are loaded, and only then written out again.
				if(args.length == 1)
				{
					this.cargarlinks();
					this.reloadConfig();
					this.saveConfig();
					this.guardarlinks();
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.AQUA + "Config reloaded!");
					return true;
				}
				}
				else
				{
					p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				// Reached for reload with extra arguments, letting Bukkit show the usage text.
				return false;
				}
				
			}
			else
			{
				p.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "You dont have permissions to use this command!");
				return true;
			}
		}
		return false;
	}
	
	private void copy(InputStream in, File file) 
	 {
		 try
		       {
		     // Copies in 1024-byte chunks until read returns -1 at end of stream; both streams are
		     // closed only after the whole copy.
		     OutputStream out = new FileOutputStream(file);
		     byte[] buf = new byte[1024];
		     int len;
		     while ((len = in.read(buf)) > 0) 
		      {
		       out.write(buf, 0, len);
		      }
		     out.close();
		     in.close();
		       }
		     catch (Exception e)
		       {
		       }
	  }
	
	private void primeracarga() throws Exception
	  {
		
	    // Only a missing file is replaced by the bundled default; an existing one, even an empty
	    // one, is left as is.
	    if (!this.links.exists()) 
	      {
	    	// Creates the plugin data folder, which may not exist yet.
	    	links.getParentFile().mkdirs();
			copy(getResource("links.yml"), links);
	      }
	  }
	 
	public void cargarlinks()
	 {
	  try
	   {
		linkscfg.load(links);
		// Cleared on each successful load, so once the file is readable again a reload lets saving
		// resume.
		linksIlegibles = false;
	    }
	  catch (Exception e)
	    {
		// A links.yml that exists but can't be read is not saved over, so its links are not lost.
		linksIlegibles = links.exists();
		System.out.println("[SignWithLink] Could not load links.yml: " + e.getMessage());
	    } 
	 }
	/**
	 * IO failures are ignored, so a failed save gives no message to the player who ran the
	 * command. Nothing is written over a links.yml that could not be read.
	 */
	public void guardarlinks()
	 {
	   if (linksIlegibles)
	     {
	      return;
	     }
	   try
	     {
	    // Writes all of linkscfg, so edits made in links.yml since the last load are replaced by
	    // the values held in memory.
	    linkscfg.save(this.links);
	     }
	   catch (IOException e)
	     {
	     }
	 }
	
	public void estadisticas()
	{
		try {
		    // An IOException from creating or starting Metrics only prints a line, and enabling
		    // carries on.
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		    // Failed to submit the stats :-(
			System.out.println("[SignWithLink] Failed to submit the stats to MCStats");
		}
	}
	
	/**
	 * Every value is added as a default, so each enable writes only the values missing from
	 * config.yml and keeps what the user put there.
	 */
	@SuppressWarnings("deprecation")
	private void loadConfig(){
      
		getConfig().addDefault("Config.Check Updates", true);
		getConfig().addDefault("Config.Input Line 0", "[Link]");
		getConfig().addDefault("Config.Output Line 0", "&9[Link]");
		getConfig().addDefault("Config.Color Line 1", "&f");
		getConfig().addDefault("Config.Output Line 3", "&5Right Click!");
		
		getConfig().addDefault("Config.Messages.Url ColorCode", "&6");
		getConfig().addDefault("Config.Messages.After BroadCast Url 1", "&bThis link bring your to -->");
		getConfig().addDefault("Config.Messages.After BroadCast Url 2", "&5Click the url from the chat!");
		getConfig().options().copyDefaults(true);
        saveConfig();
    }

}
