// Stand-in for Minecraft 1.7.10: a screen, its size and its input.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    /** The button held since its press, or -1, and when it was pressed. */
    private int heldButton = -1;
    private long heldSince;

    /** Sizes the screen and sets it up. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146294_l = width;
        field_146295_m = height;
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    /** Escape closes the screen. */
    protected void func_73869_a(char character, int key) {
        if (key == 1) {
            field_146297_k.func_147108_a(null);
        }
    }

    protected void func_73864_a(int mouseX, int mouseY, int button) {
    }

    protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceClick) {
    }

    protected void func_146286_b(int mouseX, int mouseY, int button) {
    }

    /** One mouse event of LWJGL's: a press, a release, or a move while a button is held. */
    public void func_146274_d() {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        if (Mouse.getEventButtonState()) {
            heldButton = Mouse.getEventButton();
            heldSince = System.currentTimeMillis();
            func_73864_a(x, y, heldButton);
        } else if (Mouse.getEventButton() != -1) {
            heldButton = -1;
            func_146286_b(x, y, Mouse.getEventButton());
        } else if (heldButton != -1) {
            func_146273_a(x, y, heldButton, System.currentTimeMillis() - heldSince);
        }
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146281_b() {
    }

    /** The game hands the screen a typed key. */
    public void keyTyped(char character, int key) {
        func_73869_a(character, key);
    }
}
