package me.peti446.SignWithLink;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignWithLinkSignChangeListener implements Listener
{
	private SignWithLink plugin;
	public SignWithLinkSignChangeListener(SignWithLink instance)
	{
		plugin = instance;
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onSignCreate(SignChangeEvent sign) 
	{
		Player eventplayer = sign.getPlayer();
		
		String inputLine0 = plugin.getConfig().getString("Config.Input Line 0");
		String outputLine0 = plugin.getConfig().getString("Config.Output Line 0");
		String outputLine1 = plugin.getConfig().getString("Config.Color Line 1");
		String outputLine3 = plugin.getConfig().getString("Config.Output Line 3");
		
		// Compared with the raw config value, with no & translation.
		if(sign.getLine(0).equalsIgnoreCase(inputLine0)) 
		  {
		if(eventplayer.hasPermission("signwithlink.sign.create") || eventplayer.isOp())
		  {   
			if(!sign.getLine(1).equalsIgnoreCase(""))
			 {
			     
			   // The name is looked up as typed, case included; the interact listener later uses
			   // the same text with colors stripped.
			   if(plugin.linkscfg.contains("Links." + sign.getLine(1)))
			    {
			    sign.setLine(0, ChatColor.translateAlternateColorCodes('&', outputLine0));
			    sign.setLine(1, ChatColor.translateAlternateColorCodes('&', outputLine1+sign.getLine(1)));
			    sign.setLine(3, ChatColor.translateAlternateColorCodes('&', outputLine3));
			    eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.AQUA + "Sign Created!");
			    eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.AQUA + "This sign is linked to "+ ChatColor.GOLD+ ChatColor.stripColor(sign.getLine(1)));
			    }
			   else
			    {
				  eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " +ChatColor.RED + "The <UrlName> "+ ChatColor.GOLD+ sign.getLine(1) + ChatColor.RED + " don't exist!");
				  sign.setLine(0, inputLine0);
				  sign.setLine(1, ChatColor.DARK_RED + "Invalid <Url");
				  sign.setLine(2, ChatColor.DARK_RED + "Name>"); 
				  sign.setLine(3, "");
				  }
			  
			  }
			else
			  {
			  eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "Please enter a <UrlName>");
			  sign.setLine(0, inputLine0);
			  sign.setLine(1, ChatColor.DARK_RED + "Enter <Url");
			  sign.setLine(2, ChatColor.DARK_RED + "Name>"); 
			  sign.setLine(3, "");
			  }
			  
		   }
		  else
		   {
			eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "You dont have permissions to create this sign!");
			sign.setLine(0, inputLine0);
			sign.setLine(1, ChatColor.DARK_RED + "No Permission");
			sign.setLine(3, "");
			}
		   }
		  }
	}
