package com.zaldelor.questbook.server;

import com.zaldelor.questbook.core.Quest;
import com.zaldelor.questbook.core.Unlocks;
import com.zaldelor.questbook.mixins.early.AccessorSlotCrafting;

import cpw.mods.fml.common.registry.GameData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.SlotCrafting;
import net.minecraft.item.ItemStack;

/**
 * Checks whether items and recipes are locked by a quest for a player, and tells the player
 * which quest opens them.
 */
public final class Locks {

	/**
	 * How often, in milliseconds, a player is told again what opens a locked thing.
	 */
	private static final long TELL_EVERY = 3000L;

	/**
	 * When each player was told for the last time.
	 */
	private static final Map<UUID, Long> TOLD = new ConcurrentHashMap<>();

	private Locks() {
	}

	/**
	 * The unlock keys of an item stack, by its registry name and damage.
	 */
	public static List<String> keys( ItemStack stack ) {
		// A null stack or item has no keys, so it is never locked.
		if (stack == null || stack.func_77973_b() == null) return List.of();

		Object name = GameData.getItemRegistry().func_148750_c( stack.func_77973_b() );
		// An item the registry cannot name has no keys either.
		return name == null ? List.of() : Arrays.asList( Unlocks.item( name.toString(), stack.func_77960_j() ) );
	}

	/**
	 * All keys of one recipe - the recipe itself and all its outputs.
	 */
	public static List<String> keys( String recipe, Collection<ItemStack> outputs ) {
		List<String> keys = new ArrayList<>();
		// A null recipe name still leaves the outputs to be checked.
		if (recipe != null) keys.add( Unlocks.recipe( recipe ) );

		for (ItemStack output : outputs) {
			keys.addAll( keys( output ) );
		}

		return keys;
	}

	/**
	 * Who locks this for a player, or null if it is open.
	 * <p>
	 * Only checked on the server side.
	 */
	public static Quest check( EntityPlayer player, List<String> keys, boolean recipe ) {
		BookServer server = BookServer.get();
		// Only the server decides. Client worlds, players without a world and a stopped book never
		// lock anything.
		if (server == null || player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
			return null;
		}
		if (keys.isEmpty()) return null;

		Quest quest = server.lockedBy( player, keys );
		if (quest == null) return null;

		// Telling is throttled per player across all locked things. Within 3000 ms of the last
		// message nothing is said, but the quest is still returned, so the lock holds.
		long now = System.currentTimeMillis();
		Long last = TOLD.get( player.func_110124_au() );

		if (last == null || now - last > TELL_EVERY) {
			TOLD.put( player.func_110124_au(), now );
			server.tellLocked( player, quest, recipe );
		}

		return quest;
	}

	/**
	 * Whether the player may take this crafting result.
	 */
	public static boolean mayTake( EntityPlayer player, ItemStack result ) {
		return check( player, keys( result ), false ) == null;
	}

	/**
	 * Empties every crafting result slot whose result is locked for its player.
	 */
	public static void hideLockedResult( Container container ) {
		for (Object object : container.field_75151_b) {
			if (!(object instanceof SlotCrafting slot)) continue;

			EntityPlayer player = ((AccessorSlotCrafting) slot).questbook$getPlayer();
			ItemStack result = slot.func_75211_c();

			// Checked against the player stored in the slot; clearing the slot hides the result.
			if (result != null && check( player, keys( result ), false ) != null) {
				slot.func_75215_d( null );
			}
		}
	}

	/**
	 * Forgets when the player was last told.
	 */
	static void forget( UUID player ) {
		// After this the next locked check tells the player at once.
		TOLD.remove( player );
	}

}
