package me.peti446.SignWithLink;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignChangeListener implements Listener{
	SignWithLink main;
	SignChangeListener(SignWithLink instance){
		main=instance;
	}
	
	@EventHandler
	void alCrearCartel(SignChangeEvent sign)
	{
		
		// The match on this input line is case-insensitive and ignores colour codes, which are not
		// translated.
		String EntradaPrimeraLinea = main.cfg.getString("Config.Input First Line");
		String SalidaPrimeraLinea = main.cfg.getString("Config.Output First Line");
		String SalidaSegundaLinea= main.cfg.getString("Config.Output Second Line");
		String SalidaCuartaLinea = main.cfg.getString("Config.Output Fourth Line");
		Player p= sign.getPlayer();
		// Literal replacement: the sign text is player input
		SalidaSegundaLinea = SalidaSegundaLinea.replace("%UrlName%", sign.getLine(1));
		if(sign.getLine(0).equalsIgnoreCase(EntradaPrimeraLinea))
		{
			// Creation is allowed by the sign.create node or by operator status alone.
			if(p.hasPermission(main.comandos.PermissionNodePincipal + "sign.create") || p.isOp()){
				if(!sign.getLine(1).equalsIgnoreCase("")){
					if (main.link.getlinks().contains("Links."+sign.getLine(1))){
						sign.setLine(0, ChatColor.translateAlternateColorCodes('&',SalidaPrimeraLinea));
						sign.setLine(1, ChatColor.translateAlternateColorCodes('&',SalidaSegundaLinea));
						sign.setLine(3, ChatColor.translateAlternateColorCodes('&',SalidaCuartaLinea));
						return;
					}
					else {
						p.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED + "The <UrlName> " + ChatColor.GOLD +sign.getLine(1) + ChatColor.RED + " don't exist!");
						sign.setLine(0, EntradaPrimeraLinea);
						sign.setLine(1, ChatColor.DARK_RED+ "Invalid <Url");
						sign.setLine(2, ChatColor.DARK_RED+"Name>");
						sign.setLine(3, "");
						return;
					}
				}
				else{
				p.sendMessage(main.comandos.TagDelPlugin + ChatColor.RED +"Please enter a <UrlName>");
				sign.setLine(0, EntradaPrimeraLinea);
				sign.setLine(1, ChatColor.DARK_RED+"Enter <Url");
				sign.setLine(2, ChatColor.DARK_RED+"Name>");
				sign.setLine(3, "");
				return;
				}
			}
			else{
				p.sendMessage(main.comandos.TagDelPlugin + ChatColor.DARK_RED +"You dont have permissions to create this sign!");
				sign.setLine(0, EntradaPrimeraLinea);
				sign.setLine(1, ChatColor.DARK_RED+ "No Permission");
				sign.setLine(3, "");
			}
		}
	}
}
