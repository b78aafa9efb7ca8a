/*
 * Runs the update check for a joining player only if they hold signwithlink.checkupdates and are
 * also an operator; VerSiHayActualizacion then applies the login setting.
 */
package me.peti446.SignWithLink;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener{
	public SignWithLink main;
	public JoinListener(SignWithLink instance){
		main= instance;
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		if(e.getPlayer().hasPermission(main.comandos.PermissionNodePincipal + "checkupdates") && e.getPlayer().isOp()){
			main.VerSiHayActualizacion(e.getPlayer());
		}
		return;
	}
}
