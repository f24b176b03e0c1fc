/*
 * Passes the FML login, logout and server tick events on to the running BookServer, and does
 * nothing while BookServer.get() returns null.
 */
package com.zaldelor.questbook.server;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.entity.player.EntityPlayerMP;

public final class ServerEvents {

	@SubscribeEvent
	public void onLogin( PlayerEvent.PlayerLoggedInEvent event ) {
		BookServer server = BookServer.get();

		// Only server-side player entities reach joined.
		if (server != null && event.player instanceof EntityPlayerMP player) {
			server.joined( player );
		}
	}

	@SubscribeEvent
	public void onLogout( PlayerEvent.PlayerLoggedOutEvent event ) {
		BookServer server = BookServer.get();
		// Logout passes the player on to left without the type check that login makes.
		if (server != null) server.left( event.player );
	}

	/**
	 * Once per server tick, at its start.
	 */
	@SubscribeEvent
	public void onServerTick( TickEvent.ServerTickEvent event ) {
		BookServer server = BookServer.get();
		// ServerTickEvent fires in both the START and END phases; keeping only START makes tick
		// run once per tick.
		if (server != null && event.phase == TickEvent.Phase.START) {
			server.tick();
		}
	}

}
