/*
 * Turns a right click on a finished link sign into three chat lines that show the stored URL. The
 * sign is recognised by its first line matching the colour-translated Output First Line. Its
 * second line, stripped of colour, is the key looked up under Links.
 */
package me.peti446.SignWithLink;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener{
	SignWithLink main;
	PlayerInteractListener(SignWithLink instance){
		main=instance;
	}


	@EventHandler
	void JugadorInteracionaConBloque(PlayerInteractEvent event)
	{
		// The four texts are read from main.cfg on each interaction, so a reload takes effect
		// without re-registering.
		String PrimeraLinea = main.cfg.getString("Config.Output First Line");
		String MensajeUrl = main.cfg.getString("Messages.Broadcast Url");
		String MensajeDespuesDelUrl=  main.cfg.getString("Messages.First Line After Broadcast Url");
		String SegundoMensajeDespuesDelUrl = main.cfg.getString("Messages.Second Line After Broadcast Url");
		// The short-circuit && calls getClickedBlock only for RIGHT_CLICK_BLOCK, where a block
		// exists. All three sign materials count.
		if ( (event.getAction() == Action.RIGHT_CLICK_BLOCK) && ((event.getClickedBlock().getType() == Material.SIGN) || (event.getClickedBlock().getType() == Material.WALL_SIGN) || (event.getClickedBlock().getType() == Material.SIGN_POST) ) ) {
			Sign sign = (Sign) event.getClickedBlock().getState();
			Player p = event.getPlayer();
			// Permission is checked before the first line, so a player without it gets the denial
			// on any sign they right-click, not only on link signs.
			if(p.hasPermission("signwithlink.sign.use")){
				if(sign.getLine(0).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&',PrimeraLinea))){
					// Lookup works when the stripped line equals the name. For example, Output
					// Second Line "&a%UrlName%" with name "wiki" is written as "§awiki", which
					// strips to "wiki" and finds Links.wiki.
					if (main.link.getlinks().contains("Links."+ChatColor.stripColor(sign.getLine(1)))){
						String Url= main.link.getlinks().getString("Links."+ChatColor.stripColor(sign.getLine(1)));
						// %UrlName% and %Url% are replaced literally in all three messages, and &
						// colour codes are translated only after that.
						MensajeDespuesDelUrl= MensajeDespuesDelUrl.replace("%UrlName%", ChatColor.stripColor(sign.getLine(1)));
						MensajeDespuesDelUrl= MensajeDespuesDelUrl.replace("%Url%", Url);
						SegundoMensajeDespuesDelUrl= SegundoMensajeDespuesDelUrl.replace("%UrlName%", ChatColor.stripColor(sign.getLine(1)));
						SegundoMensajeDespuesDelUrl= SegundoMensajeDespuesDelUrl.replace("%Url%", Url);
						
						MensajeUrl= MensajeUrl.replace("%Url%", Url);
						MensajeUrl=MensajeUrl.replace("%UrlName%", ChatColor.stripColor(sign.getLine(1)));
						
						
						p.sendMessage(main.comandos.TagDelPlugin + ChatColor.translateAlternateColorCodes('&', MensajeUrl));
						p.sendMessage(main.comandos.TagDelPlugin + ChatColor.translateAlternateColorCodes('&',MensajeDespuesDelUrl));
						p.sendMessage(main.comandos.TagDelPlugin + ChatColor.translateAlternateColorCodes('&', SegundoMensajeDespuesDelUrl));
						return;
					}
					else {
						p.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "The <UrlName> " + ChatColor.GOLD +ChatColor.stripColor(sign.getLine(1)) + ChatColor.RED + " don't exist!");
						return;
					}
				}
			}
			else{
				p.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "You don't have permissions to use the sign!");
			}
		}
	}
}
