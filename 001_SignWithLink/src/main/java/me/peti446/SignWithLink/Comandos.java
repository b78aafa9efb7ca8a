/*
 * Handles the /signwithlink and /swl player commands, which reload config.yml and links.yml or
 * add, remove or change name-to-URL entries under the Links section of the store reached through
 * main.link. Each subcommand first passes the general use node and then its own node, both built
 * from PermissionNodePincipal and checked through TienePermiso. Every change is saved with
 * savelinks straight after the set. Senders that are not players are refused with a console
 * warning.
 */
package me.peti446.SignWithLink;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Comandos implements CommandExecutor{
	SignWithLink main;
	Comandos (SignWithLink instance){
		main=instance;
	}
	/**
	 * Chat prefix for every message here; the listeners reuse it through main.comandos.
	 */
	String TagDelPlugin = ChatColor.BLUE+ "[SignWithLink] ";
	
	String NoPermisos = TagDelPlugin +ChatColor.RED + "You dont have permissions to use this command!";
	/**
	 * Node prefix with a trailing dot, so appending "use.reload" gives "signwithlink.use.reload";
	 * the listeners build their nodes from it too.
	 */
	String PermissionNodePincipal = "signwithlink.";
	public boolean onCommand(CommandSender p, Command cmd, String cmdLabel, String[] args) 
	{
		if(p instanceof Player){
			// Only these two labels are handled; any other label returns false.
			if(!cmdLabel.equalsIgnoreCase("signwithlink") && !cmdLabel.equalsIgnoreCase("swl")){
				return false;
			}
			// TienePermiso has already sent the denial when it returns false, so only the return
			// is left to do.
			if(!TienePermiso(p,PermissionNodePincipal+"use")){
				return true;
			}
			if(args.length == 0){
				ComandoInvalido(p);
				return true;
			}
			else if(args.length <=3){
				//Help
				if(!args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("?")){
					//Reload
					if(args[0].equalsIgnoreCase("reload")){
						if(!TienePermiso(p,PermissionNodePincipal+"use.reload")){
							return true;
						}
						//Refresh;
						File configFile = new File(main.getDataFolder(), "config.yml");
						// A newly loaded YamlConfiguration replaces main.cfg. The listeners read
						// main.cfg on every event, so they see the new values, and links.yml is
						// reloaded after it.
						main.cfg = YamlConfiguration.loadConfiguration(configFile);
						main.link.reloadlinkscfg();
						p.sendMessage(TagDelPlugin + ChatColor.AQUA + "Cconfig Reloaded!");
						return true;
					}
					//Add
					else if(args[0].equalsIgnoreCase("add")){
						if(!TienePermiso(p,PermissionNodePincipal+"use.add")){
							return true;
						}
						// Inside this branch args.length is at most 3, so ">= 3" means exactly 3,
						// and a bare "add" reaches the last else.
						if(args.length == 2){
							p.sendMessage(TagDelPlugin + ChatColor.RED +"Please enter a <Url>!");
							return true;
						}
						else if (args.length >=3){
							// Names of 16 characters or more are refused, so "abcdefghijklmnop"
							// (16) is rejected, and this path returns false while the other errors
							// return true.
							if(args[1].length() >=16){
								p.sendMessage(TagDelPlugin + ChatColor.RED+ "The <UrlName> an only be 16 or less characters.");
								return false;
							}
							// An existing name is never overwritten here; the change subcommand is
							// the way to replace its URL.
							if(!main.link.getlinks().contains("Links."+args[1])){
								main.link.getlinks().set("Links."+args[1], args[2]);
								main.link.savelinks();
								p.sendMessage(TagDelPlugin + ChatColor.GOLD + args[1] + ChatColor.AQUA + " Created!");
								return true;
							}
							else {
								p.sendMessage(TagDelPlugin + ChatColor.RED + "The <UrlName>" + ChatColor.GOLD + args[1] + ChatColor.RED +"already exists!");
								return true;
							}
						}
						else {
							p.sendMessage(TagDelPlugin + ChatColor.RED + "Please enter a <UrlName> and <Url>!");
							return true;
						}
					}
					//Remover
					else if(args[0].equalsIgnoreCase("remove")){
						if(!TienePermiso(p,PermissionNodePincipal+"use.remove")){
							return true;
						}
						if(args.length == 2){
							if(main.link.getlinks().contains("Links."+args[1])){
								// Setting the path to null removes the key from the YAML section
								// before it is saved.
								main.link.getlinks().set("Links."+args[1], null);
								main.link.savelinks();
								p.sendMessage(TagDelPlugin + ChatColor.GOLD + args[1] + ChatColor.AQUA + " removed!");
								return true;
							}
							else {
								p.sendMessage(TagDelPlugin +ChatColor.RED+"The <UrlName>"+ ChatColor.GOLD+args[1] + ChatColor.RED+" don't exsist!");
								return true;
							}
							
						}
						else{
							p.sendMessage(TagDelPlugin +ChatColor.RED+"Please enter a <UrlName>!");
							return true;
						}
					}
					//Change
					else if(args[0].equalsIgnoreCase("change")){
						if(!TienePermiso(p,PermissionNodePincipal+"use.change")){
							return true;
						}
						if(args.length == 2){
							p.sendMessage(TagDelPlugin + ChatColor.RED +"Please enter a <NewUrl>");
							return true;
						}
						else if (args.length == 3){
							if(main.link.getlinks().contains("Links."+args[1])){
								main.link.getlinks().set("Links."+args[1], args[2]);
								main.link.savelinks();
								p.sendMessage(TagDelPlugin + ChatColor.GOLD + args[1] + ChatColor.AQUA + " changed!");
								return true;
							}
							else {
								p.sendMessage(TagDelPlugin + ChatColor.RED + "The <UrlName>" + ChatColor.GOLD + args[1] + ChatColor.RED + " don't exist!");
								return true;
							}
						}
						else {
							p.sendMessage(TagDelPlugin + ChatColor.RED + "Please enter a <UrlName> and <NewUrl");
							return true;
						}
					}
					else{
						ComandoInvalido(p);
						// An unknown subcommand gets the invalid message and also returns false.
						return false;
					}
				}
				else {
					// "help" and "?" share the use.help node.
					if(!TienePermiso(p,PermissionNodePincipal+"use.help")){
						return true;
					}
					PaginaDeAyuda(p);
					return true;
				}
			}
			else{
				ComandoInvalido(p);
				return false;
			}
	}
	else{
		// No reply goes to the sender; both warnings go only to the server log.
		main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "You are not a player!" + main.ANSI_RESET);
		main.logger.warning(main.TagDelPluginConsola + main.ANSI_RED + "Only the players can execute the commands!" + main.ANSI_RESET);
		return false;
	}}
	/**
	 * Sends NoPermisos itself on denial, so callers only need to return when it gives false.
	 */
	boolean TienePermiso(CommandSender p, String permissos){
		if(p.hasPermission(permissos)){
			return true;
		}
		else{
		p.sendMessage(NoPermisos);
		return false;
		}
	}
	void ComandoInvalido(CommandSender p){
		p.sendMessage(TagDelPlugin + ChatColor.RED + "Invalid command!");
		p.sendMessage(TagDelPlugin + ChatColor.RED + "Please use " + ChatColor.DARK_GREEN + "/swl ? " + ChatColor.RED + "for help");
	}
	void PaginaDeAyuda(CommandSender p){
		p.sendMessage(ChatColor.GOLD+"-----------------"+ChatColor.BLUE+TagDelPlugin+ChatColor.GOLD+"-----------------");
		p.sendMessage(ChatColor.DARK_GRAY +"\u2022 "+ ChatColor.DARK_GREEN+ "/swl ?  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA +"Show the help page.");
		p.sendMessage(ChatColor.DARK_GRAY +"\u2022 "+ ChatColor.DARK_GREEN+ "/swl reload "  + ChatColor.DARK_GRAY +"-" +ChatColor.DARK_AQUA +"Reload the Config.");
		p.sendMessage(ChatColor.DARK_GRAY +"\u2022 "+ ChatColor.DARK_GREEN+ "/swl add <UrlName> <Url> " + ChatColor.DARK_GRAY + "-" +ChatColor.DARK_AQUA +"Add a link");
		p.sendMessage(ChatColor.DARK_GRAY +"\u2022 "+ ChatColor.DARK_GREEN+ "/swl remove <UrlName> "  + ChatColor.DARK_GRAY + "-" +ChatColor.DARK_AQUA +"Remove a link.");
		p.sendMessage(ChatColor.DARK_GRAY +"\u2022 "+ ChatColor.DARK_GREEN+ "/swl change <UrlName> <NewUrl> " + ChatColor.DARK_GRAY + "-" +ChatColor.DARK_AQUA +"Change de Url from a link.");
		p.sendMessage(ChatColor.GOLD+"-----------------"+ChatColor.BLUE+TagDelPlugin+ChatColor.GOLD+"-----------------");
	}
}
