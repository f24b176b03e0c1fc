/*
 * Tests the quest book's locks on Nuclear Tech content in a running test game built by GameTest.
 * The areas covered are taking items, selecting or remotely controlling machine recipes, anvil
 * construction and Bobmazon purchases. Most tests first load a book whose steel quest unlocks the
 * steel ingot and the vacuum-tube assembly recipe, and check that the locks give way to creative
 * mode, to a client-side call, or after the quest is granted. Other tests cover the research pack
 * item and its assembly recipes, the key lookups against the game's registries, the problems
 * reported for locks that can't hold, and that the mixin loaders name only classes and configs
 * that exist.
 */
package com.zaldelor.questbook.hbm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbm.inventory.RecipesCommon;
import com.hbm.inventory.gui.GUIScreenBobmazon;
import com.hbm.inventory.recipes.AmmoPressRecipes;
import com.hbm.inventory.recipes.ArcWelderRecipes;
import com.hbm.inventory.recipes.AssemblyMachineRecipes;
import com.hbm.inventory.recipes.anvil.AnvilRecipes;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.items.ModItems;
import com.hbm.tileentity.machine.TileEntityMachineAmmoPress;
import com.hbm.tileentity.machine.TileEntityMachineAssemblyMachine;
import com.zaldelor.questbook.GameTest;
import com.zaldelor.questbook.QuestBookEarlyMixins;
import com.zaldelor.questbook.QuestBookLateMixins;
import com.zaldelor.questbook.api.GroupProvider;
import com.zaldelor.questbook.api.QuestBookAPI;
import com.zaldelor.questbook.core.Pack;
import com.zaldelor.questbook.item.ItemResearchPack;
import com.zaldelor.questbook.item.QuestBookItems;
import com.zaldelor.questbook.server.BookServer;
import com.zaldelor.questbook.server.Locks;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

class LocksTest extends GameTest {

    /**
     * Accumulates every chat line read through told(), so later calls return earlier lines as
     * well.
     */
    private final List<String> told = new ArrayList<>();

    private void lockSteel() throws Exception {
        // A single quest, steel, that costs one production pack. Its unlocks are written as item:
        // and recipe: keys.
        bookWith("{\"id\": \"steel\", \"name\": {\"en\": \"Steel\"}, \"x\": 1, \"cost\": {\"production\": 1},"
                + " \"unlocks\": [\"item:hbm:item.ingot_steel\", \"recipe:ass.vacuum_tube\"]}");
        start();
    }

    private List<String> told() {
        // Moves the text of each chat line the server player received into the list and clears the
        // chat, so the next call sees only what came since.
        game.player.chat.forEach(line -> told.add(line.func_150260_c()));
        game.player.chat.clear();
        return told;
    }

    @Test
    void craftingIsLocked() throws Exception {
        lockSteel();
        ItemStack steel = new ItemStack(ModItems.ingot_steel);
        assertFalse(Locks.mayTake(game.player, steel));
        // The second refusal right after the first adds no chat line. The assertion's message ties
        // this to a three-second window.
        assertFalse(Locks.mayTake(game.player, steel));
        assertEquals(List.of("This needs the research of the quest \"Steel\" (book: K)."), told(), "told once in 3 s");
        // The client-side player is allowed even though it is still locked on the server.
        assertTrue(Locks.mayTake(game.client.field_71439_g, steel), "only the server checks");

        game.player.field_71075_bZ.field_75098_d = true;
        assertTrue(Locks.mayTake(game.player, steel), "creative mode passes");
        game.player.field_71075_bZ.field_75098_d = false;
        // Granting through the command puts steel into the player's knowledge, so the same stack
        // may now be taken.
        play("/qb grant Player steel");
        assertTrue(Locks.mayTake(game.player, steel));
    }

    @Test
    void machineRecipesAreLocked() throws Exception {
        lockSteel();
        NBTTagCompound data = new NBTTagCompound();
        // Control data with no selection key isn't a recipe choice, so it passes.
        assertTrue(HbmLocks.mayControl(new Object(), game.player, data), "no selection");
        data.func_74778_a("selection", "ass.vacuum_tube");
        assertFalse(HbmLocks.mayControl(new Object(), game.player, data));
        assertTrue(told().get(0).startsWith("This recipe is locked"));
        data.func_74778_a("selection", "ass.steel_plates");
        // A recipe that no quest unlocks stays open.
        assertTrue(HbmLocks.mayControl(new Object(), game.player, data));

        AmmoPressRecipes.recipes.clear();
        // The ammo press's recipe list is static, so it is emptied first. Index 0 then is a recipe
        // whose output is the locked steel ingot.
        AmmoPressRecipes.recipes.add(new AmmoPressRecipes.AmmoPressRecipe(new ItemStack(ModItems.ingot_steel)));
        TileEntityMachineAmmoPress press = new TileEntityMachineAmmoPress();
        data.func_74768_a("selection", 0);
        // For the ammo press the selection is an integer index into its recipe list instead of a
        // recipe name.
        assertFalse(HbmLocks.mayControl(press, game.player, data), "the press by index");
        press.selectedRecipe = 0;
        // Choosing the recipe the press already has selected is allowed even though it is locked.
        assertTrue(HbmLocks.mayControl(press, game.player, data), "what it runs already");
    }

    @Test
    void remoteControlAsksTheLandsTown() throws Exception {
        lockSteel();
        TileEntityMachineAssemblyMachine machine = new TileEntityMachineAssemblyMachine();
        machine.field_145850_b = new World(false, 0);
        // With no group provider set, the machine's position belongs to no group, and nothing
        // there has been researched.
        assertFalse(HbmLocks.mayRemoteControl(machine, "ass.vacuum_tube"), "the wilderness knows nothing");
        assertTrue(HbmLocks.mayRemoteControl(machine, "ass.steel_plates"));

        QuestBookAPI.setGroupProvider(new GroupProvider() {
            public String groupOf(UUID player) {
                return null;
            }

            public String groupName(String group) {
                return group;
            }

            public String groupAt(int dimension, int x, int y, int z) {
                // Only x equal to 0 lies in the town. The machine's x field is still 0 at this
                // point.
                return x == 0 ? "town" : null;
            }
        });
        QuestBookAPI.grant("town", "steel");
        assertTrue(HbmLocks.mayRemoteControl(machine, "ass.vacuum_tube"));
        machine.field_145851_c = 5;
        // Moving the machine to x 5 puts it outside the town, so the lock applies again.
        assertFalse(HbmLocks.mayRemoteControl(machine, "ass.vacuum_tube"));
        machine.field_145850_b = new World(true, 0);
        assertTrue(HbmLocks.mayRemoteControl(machine, "ass.vacuum_tube"), "the client doesn't check");
    }

    @Test
    void anvilAndBobmazonAreLocked() throws Exception {
        lockSteel();
        ItemStack steel = new ItemStack(ModItems.ingot_steel);
        AnvilRecipes.getConstruction().clear();
        AnvilRecipes.getConstruction().add(new AnvilRecipes.AnvilConstructionRecipe(new AnvilRecipes.AnvilOutput(steel)));
        // The construction list was cleared, so index 0 is the steel recipe and is locked. Index 1
        // has no recipe and passes.
        assertFalse(HbmLocks.mayConstruct(game.player, 0));
        assertTrue(HbmLocks.mayConstruct(game.player, 1));

        assertFalse(HbmLocks.mayBuy(game.player, new GUIScreenBobmazon.Offer(steel)));
        assertTrue(HbmLocks.mayBuy(game.player, new GUIScreenBobmazon.Offer(new ItemStack(ModItems.circuit))));
    }

    @Test
    void researchPacksAndTheirRecipes() throws Exception {
        start();
        List<ItemStack> packs = new ArrayList<>();
        // Fills the list with the pack item's sub-items. That gives one stack per pack type, six
        // here.
        QuestBookItems.researchPack.func_150895_a(QuestBookItems.researchPack, null, packs);
        assertEquals(6, packs.size());
        assertEquals("Military Research Pack", packs.get(5).func_82833_r());
        assertEquals(Pack.NUCLEAR, ItemResearchPack.packOf(packs.get(2)));
        assertNull(ItemResearchPack.packOf(new ItemStack(ModItems.circuit)));
        // Index 4 is an item damage value. The sprite must have been found among the resources.
        assertFalse(((TextureMap.Sprite) QuestBookItems.researchPack.func_77617_a(4)).missing(), "its icon is in the jar");

        PackRecipes.register();
        List<GenericRecipe> recipes = AssemblyMachineRecipes.INSTANCE.recipeOrderedList.stream()
                .filter(r -> r.name.startsWith("ass.questbook_pack_")).toList();
        // start() already registered the pack recipes, so calling register again must not add a
        // second set.
        assertEquals(6, recipes.size(), "added once");
        GenericRecipe production = recipes.get(0);
        assertEquals("ass.questbook_pack_production", production.name);
        // The production pack's assembly recipe yields 2 packs, and its first input is the steel
        // plate ore name.
        assertEquals(2, production.outputItem[0].getAllPossibilities()[0].field_77994_a);
        assertEquals("plateSteel", ((RecipesCommon.OreDictStack) production.inputItem[0]).name);
        assertEquals(List.of(), BookServer.get().keyProblems(), "the book's pack recipes pass the check");

        HbmKeys keys = new HbmKeys();
        assertTrue(keys.hasItem("hbm:item.ingot_steel") && !keys.hasItem("hbm:item.nothing"));
        assertTrue(keys.hasOre("ingotSteel") && !keys.hasOre("ingotNothing"));
        assertTrue(keys.hasRecipe("ass.vacuum_tube") && !keys.hasRecipe("ass.nothing"));
        ArcWelderRecipes.recipes.clear();
        ArcWelderRecipes.recipes.add(new ArcWelderRecipes.ArcWelderRecipe(new ItemStack(ModItems.ingot_steel)));
        // item:hbm:item.material@1 is metadata 1 of the material item, which OreDictManager
        // registers as plateSteel (steel first, forms ingot then plate). The ingot_steel key is
        // listed only while the arc welder recipe that makes it exists.
        assertTrue(keys.keysWithoutChoice().containsAll(
                List.of("recipe:ass.steel_plates", "item:hbm:item.material@1", "item:hbm:item.ingot_steel")));
        // The arc welder list is static, so it is emptied again to keep later tests from seeing
        // this recipe.
        ArcWelderRecipes.recipes.clear();
    }

    @Test
    void aLockThatCantHoldIsReported() throws Exception {
        bookWith("{\"id\": \"plates\", \"x\": 1, \"cost\": {\"production\": 1}, \"unlocks\": [\"recipe:ass.steel_plates\", \"recipe:ass.nothing\"]}");
        start();
        // Problems come in the order of the quest's unlocks list. steel_plates can be made without
        // a player choosing it, so locking it can't hold. ass.nothing isn't a known recipe.
        assertEquals(List.of("plates: recipe:ass.steel_plates is also made without a player choosing it, the lock doesn't hold",
                "plates: no recipe is called ass.nothing"), BookServer.get().keyProblems());
    }

    @Test
    void everyMixinTheLoadersNameExists() throws Exception {
        List<String> late = new QuestBookLateMixins().getMixins(Set.of("hbm"));
        List<String> early = new QuestBookEarlyMixins().getMixins(Set.of());
        // With hbm loaded the late loader names seven mixins, and with no mods loaded it names
        // none.
        assertEquals(7, late.size());
        assertEquals(List.of(), new QuestBookLateMixins().getMixins(Set.of()));
        for (String mixin : concat(late, early)) {
            // Each named class must be loadable. Passing false loads it without running its static
            // initialisers.
            Class.forName("com.zaldelor.questbook.mixins." + mixin, false, getClass().getClassLoader());
        }
        for (String config : List.of(new QuestBookLateMixins().getMixinConfig(), new QuestBookEarlyMixins().getMixinConfig())) {
            assertEquals("com.zaldelor.questbook.mixins", json(config).get("package").getAsString());
        }
        JsonObject refmap = json(json("mixins.questbook.early.json").get("refmap").getAsString());
        // The early config's refmap must map onCraftMatrixChanged in MixinCraftingContainers to
        // this method descriptor.
        assertEquals("func_75130_a(Lnet/minecraft/inventory/IInventory;)V", refmap.getAsJsonObject("mappings")
                .getAsJsonObject("com/zaldelor/questbook/mixins/early/MixinCraftingContainers").get("onCraftMatrixChanged").getAsString());
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    private static JsonObject json(String resource) {
        // Looks the resource up from the root of the classpath.
        var in = LocksTest.class.getResourceAsStream("/" + resource);
        // A missing resource fails with its name instead of a parse error on null.
        assertNotNull(in, resource);
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
