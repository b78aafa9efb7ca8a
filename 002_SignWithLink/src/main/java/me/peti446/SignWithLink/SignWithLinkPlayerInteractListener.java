package me.peti446.SignWithLink;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignWithLinkPlayerInteractListener implements Listener {

	private SignWithLink plugin;
	
	public SignWithLinkPlayerInteractListener(SignWithLink instance)
	{
		plugin = instance;
	}	
	
	@EventHandler
	public void onPlayerInteractBlock(PlayerInteractEvent event) {
		if ((event.getAction() == Action.RIGHT_CLICK_BLOCK) && ((event.getClickedBlock().getType() == Material.SIGN) || (event.getClickedBlock().getType() == Material.SIGN_POST) || (event.getClickedBlock().getType() == Material.WALL_SIGN)))
		{
		    Sign sign = (Sign)event.getClickedBlock().getState();
		    Player eventplayer = event.getPlayer();
		    
		    String urlcolor =  plugin.getConfig().getString("Config.Messages.Url ColorCode");
		    // Read before the contains check, but used only once contains has confirmed the key.
		    String url = plugin.linkscfg.getString("Links." + ChatColor.stripColor(sign.getLine(1)));
		    String clickLine0 =  plugin.getConfig().getString("Config.Output Line 0");
		    String Linkbringmennsage =  plugin.getConfig().getString("Config.Messages.After BroadCast Url 1");
		    String dysplaymessageafterurl =  plugin.getConfig().getString("Config.Messages.After BroadCast Url 2");
		    
		    if(eventplayer.hasPermission("signwithlink.sign.use") || eventplayer.isOp())
		    {
		    if(sign.getLine(0).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', clickLine0))) 
		     { 
		      if(plugin.linkscfg.contains("Links." + ChatColor.stripColor(sign.getLine(1))))
		       {
		    	eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.translateAlternateColorCodes('&', urlcolor) + ChatColor.BOLD+ url); 
		    	eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.translateAlternateColorCodes('&',Linkbringmennsage) + " " + ChatColor.GOLD+ ChatColor.stripColor(sign.getLine(1)));
		    	eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.translateAlternateColorCodes('&', dysplaymessageafterurl));
		       }
		      else
		       {
		    	eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " +ChatColor.RED + "The <UrlName> "+ ChatColor.GOLD+ sign.getLine(1) + ChatColor.RED + " don't exist!");
		        }
		      }
		    }
		    else
		    {
		    	eventplayer.sendMessage(ChatColor.BLUE + "[SignWithLink] " + ChatColor.RED + "You dont have permissions to use this sign!");
		    }
		  }
		}
	}
