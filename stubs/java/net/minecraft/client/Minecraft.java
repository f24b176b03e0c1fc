// Stand-in for Minecraft 1.7.10: the client, its settings, player, open screen, tasks, key presses and frames.
package net.minecraft.client;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.registry.GameData;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Minecraft {

    private static Minecraft instance;

    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public GuiScreen field_71462_r;
    /** The client's player, in the client's world. */
    public EntityPlayer field_71439_g;
    /** The display's size. */
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    /** The integrated server's player of this client's connection, or null when not connected. */
    public EntityPlayerMP serverPlayer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final SoundHandler sounds = new SoundHandler();
    private final TextureManager textures = new TextureManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    /** Runs the task on the client thread, at the next {@link #runTasks()}. */
    public void func_152344_a(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** Closes the open screen and opens this one, sized to the display, or none. */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    public SoundHandler func_147118_V() {
        return sounds;
    }

    public TextureManager func_110434_K() {
        return textures;
    }

    /** Registers every item's icons, as the game does when it loads its textures. */
    public void loadTextures() {
        TextureMap map = new TextureMap();
        for (Item item : GameData.getItemRegistry().all()) {
            item.func_94581_a(map);
        }
    }

    /** A key press: to the open screen, else to the key bindings and the mods. */
    public void pressKey(int key, char character) {
        if (field_71462_r != null) {
            field_71462_r.keyTyped(character, key);
        } else {
            KeyBinding.onTick(key);
            FMLCommonHandler.instance().bus().post(new InputEvent.KeyInputEvent());
        }
    }

    /** Draws a frame of the open screen; the display is created before the first. */
    public void drawFrame() throws LWJGLException {
        if (!Display.isCreated()) {
            Display.setDisplayMode(new DisplayMode(field_71443_c, field_71440_d));
            Display.create();
        }
        ScaledResolution resolution = new ScaledResolution(this, field_71443_c, field_71440_d);
        GL11.glViewport(0, 0, field_71443_c, field_71440_d);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, resolution.func_78327_c(), resolution.func_78324_d(), 0, 1000, 3000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0, 0, -2000);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        if (field_71462_r != null) {
            while (Mouse.next()) {
                field_71462_r.func_146274_d();
            }
            int x = Mouse.getX() * field_71462_r.field_146294_l / field_71443_c;
            int y = field_71462_r.field_146295_m - Mouse.getY() * field_71462_r.field_146295_m / field_71440_d - 1;
            field_71462_r.func_73863_a(x, y, 0);
        }
        Display.update();
    }

    /** The connection to the server ended. */
    public void disconnect() {
        func_147108_a(null);
        serverPlayer = null;
        field_71439_g = null;
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
    }
}
