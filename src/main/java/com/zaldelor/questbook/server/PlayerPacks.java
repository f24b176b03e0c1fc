/*
 * Lets quest code count and spend the research packs in a player's main inventory through the
 * PackStore interface; both methods read and change the live inventory array.
 */
package com.zaldelor.questbook.server;

import com.zaldelor.questbook.core.Pack;
import com.zaldelor.questbook.core.PackStore;
import com.zaldelor.questbook.item.ItemResearchPack;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * The research packs in the main inventory of a player.
 */
final class PlayerPacks implements PackStore {

	private final EntityPlayer player;

	PlayerPacks( EntityPlayer player ) {
		this.player = player;
	}

	@Override
	public int count( Pack pack ) {
		int count = 0;

		// Sums the sizes of the matching stacks; for example, stacks of 16 and 5 of one pack give
		// 21.
		for (ItemStack stack : player.field_71071_by.field_70462_a) {
			if (ItemResearchPack.packOf( stack ) == pack) {
				count += stack.field_77994_a;
			}
		}

		return count;
	}

	@Override
	public void take( Pack pack, int amount ) {
		ItemStack[] slots = player.field_71071_by.field_70462_a;

		// Takes from the lowest slot first and stops once the amount is met; if the inventory
		// holds fewer packs, it takes all it has without reporting it. For example, taking 18 from
		// stacks of 16 and 5 empties the first slot to null and leaves 3 in the second.
		for (int i = 0; i < slots.length && amount > 0; i++) {
			ItemStack stack = slots[ i ];
			if (ItemResearchPack.packOf( stack ) != pack) continue;

			int taken = Math.min( amount, stack.field_77994_a );
			stack.field_77994_a -= taken;
			amount -= taken;

			if (stack.field_77994_a <= 0) {
				slots[ i ] = null;
			}
		}

		// Runs after the loop, even when nothing was taken.
		player.field_71071_by.func_70296_d();
		player.field_71069_bz.func_75142_b();
	}

}
