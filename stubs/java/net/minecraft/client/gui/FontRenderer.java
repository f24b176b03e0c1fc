// Stand-in for Minecraft 1.7.10: text widths at a fixed 6 pixels a character, trimming and wrapping; drawing draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public final class FontRenderer {

    private static final int CHARACTER = 6;

    /** The width, colour codes left out. */
    public int func_78256_a(String text) {
        return text.replaceAll("\u00a7.", "").length() * CHARACTER;
    }

    /** As much of the start of the text as fits the width. */
    public String func_78269_a(String text, int width) {
        int end = 0;
        while (end < text.length() && func_78256_a(text.substring(0, end + 1)) <= width) {
            end++;
        }
        return text.substring(0, end);
    }

    /** The text wrapped at spaces into lines of the width. */
    public List<String> func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String longer = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && func_78256_a(longer) > width) {
                    lines.add(line);
                    line = word;
                } else {
                    line = longer;
                }
            }
            lines.add(line);
        }
        return lines;
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return x + func_78256_a(text);
    }

    public int func_78261_a(String text, int x, int y, int color) {
        return x + func_78256_a(text);
    }
}
