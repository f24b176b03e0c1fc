package com.zaldelor.questbook.client;

import com.zaldelor.questbook.core.Access;
import com.zaldelor.questbook.core.Book;
import com.zaldelor.questbook.core.Chapter;
import com.zaldelor.questbook.core.Guide;
import com.zaldelor.questbook.core.Knowledge;
import com.zaldelor.questbook.core.Lines;
import com.zaldelor.questbook.core.Pack;
import com.zaldelor.questbook.core.Quest;
import com.zaldelor.questbook.core.Status;
import com.zaldelor.questbook.core.Task;
import com.zaldelor.questbook.core.Unlocks;
import com.zaldelor.questbook.core.Viewport;
import com.zaldelor.questbook.item.ItemResearchPack;
import com.zaldelor.questbook.item.PlayerItems;
import com.zaldelor.questbook.item.QuestBookItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * The chapter page. Left: the quest map; right: the panel for the selected quest,
 * or for the chapter with the legend when nothing is selected.
 */
final class BookPage {
	static final BookPage INSTANCE = new BookPage();

	private static final int GAP = 8;

	private static final int HINT = 12; // a hint under the map
	private static final int CELL = Viewport.CELL;
	private static final int BOX = Viewport.BOX;
	private static final int ROW = 18;

	private final Ui ui = new Ui();

	/** Viewport position of every chapter. */
	private final Map<String, int[]> pans = new HashMap<>();
	private final Map<String, ItemStack> icons = new HashMap<>();
	private final Map<Task, ItemStack> taskIcons = new HashMap<>();

	private String chapter;
	private String selected;
	private int panelScroll;
	private int panelContent;

	/** The button was pressed inside the map and is still held. */
	private boolean pressed;
	/** The mouse has moved between the press and the release. */
	private boolean dragged;
	private int pressX, pressY;
	private int lastX, lastY;

	private int mapX, mapY, mapW, mapH;
	private int mapWidth, mapHeight;
	private int panelX, panelY, panelW, panelH;

	/** Line cache, rebuilt when the book or the chapter changes. */
	private List<Lines.Line> lines;
	private Book linesBook;
	private String linesChapter;

	private List<String> tooltip;

	// ---- navigation ----

	private BookPage() {}

	Chapter chapter(Guide guide) {
		Book book = guide.book();
		// A remembered id that the current book lacks falls through to a fresh pick.
		Chapter picked = chapter == null ? null : book.chapter(chapter);
		if (picked != null) {
			return picked;
		}
		// Open on the first chapter that has a quest available right now.
		Chapter found = null;
		for (Chapter candidate : book.chapters()) {
			for (Quest quest : book.quests(candidate.id)) {
				// The first chapter in book order that has an available quest wins. Its id is then
				// kept, so the choice does not move when statuses change later.
				if (guide.status(ClientBook.ME, quest) == Status.AVAILABLE) {
					found = candidate;
					break;
				}
			}
			if (found != null) {
				break;
			}
		}
		// Nothing is available: fall back to the first chapter in the list.
		if (found == null && !book.chapters().isEmpty()) {
			found = book.chapters().get(0);
		}
		if (found != null) {
			chapter = found.id;
		}
		// Null only when the book has no chapters at all.
		return found;
	}

	/** The id of the chapter shown, or an empty string when there is none. */
	String chapterId() {
		Guide guide = ClientBook.INSTANCE.guide();
		Chapter shown = guide == null ? null : chapter(guide);
		return shown == null ? "" : shown.id;
	}

	/** Switches to another chapter. */
	void selectChapter(String id) {
		// Reopening the same chapter keeps the selection and the scroll.
		if (id == null || id.equals(chapter)) {
			return;
		}
		chapter = id;
		selected = null;
		panelScroll = 0;
	}

	/** How many quests of the chapter are already done. */
	static int done(Guide guide, Chapter of) {
		int done = 0;
		for (Quest quest : guide.book().quests(of.id)) {
			if (guide.status(ClientBook.ME, quest) == Status.DONE) {
				done++;
			}
		}
		return done;
	}

	static String language() {
		return Minecraft.func_71410_x().field_71474_y.field_74363_ab;
	}

	void reset() {
		chapter = null;
		selected = null;
		panelScroll = 0;
		pans.clear();
		icons.clear();
		taskIcons.clear();
		lines = null;
		// Clearing linesBook alone forces a rebuild on the next draw, since no live book equals
		// null.
		linesBook = null;
		pressed = false;
		dragged = false;
	}

	// ---- drawing ----

	List<String> draw(int x, int y, int w, int h, int mouseX, int mouseY, int scale) {
		tooltip = null;
		ui.begin(mouseX, mouseY);

		Guide guide = ClientBook.INSTANCE.guide();
		Chapter shown = guide == null ? null : chapter(guide);
		if (shown == null) {
			// No book to show yet.
			Ui.emptyState(Ui.tr("questbook.gui.no_book"), x, y, w, h);
			return null;
		}

		// Dropping the selection here also covers a chapter switch made through the navigation
		// methods.
		Quest quest = selected == null ? null : guide.book().quest(selected);
		// The selected quest is gone or belongs to another chapter.
		if (quest == null || !quest.chapter.equals(shown.id)) {
			selected = null;
			quest = null;
		}

		// 37% of the width, held to 150..180. w = 400 gives 148, raised to 150; w = 450 gives 166;
		// w = 600 gives 222, cut to 180.
		panelW = Math.max(150, Math.min(180, w * 37 / 100));
		mapX = x;
		mapY = y;
		mapW = w - panelW - GAP;
		// HINT pixels stay free under the map for the hint line drawn at mapY + mapH + 4.
		mapH = h - HINT;
		panelX = x + w - panelW;
		panelY = y;
		panelH = h;

		String language = language();
		drawMap(guide, shown, quest, language, scale);
		drawPanel(guide, shown, quest, language, scale);

		// A node or item tooltip set during this frame takes precedence over ui.cut.
		if (tooltip == null && ui.cut != null) {
			tooltip = Ui.lines(ui.cut, 240);
		}

		// Drops the depth values left by item icons, so whatever is drawn after this page, such as
		// the returned tooltip, is not hidden behind them.
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		return tooltip;
	}

	/** The viewport offset of the chapter, created lazily. */
	private int[] pan(String chapterId) {
		// The array is changed in place; this map holds the live offsets.
		return pans.computeIfAbsent(chapterId, id -> new int[2]);
	}

	/** The left corner of the node on the map. */
	private int boxX(Quest quest, int[] pan) {
		// With pan 0 and quest.x = 3, the box starts at mapX + BOX / 2 + 3 * CELL.
		return mapX + pan[0] + BOX / 2 + quest.x * CELL;
	}

	private int boxY(Quest quest, int[] pan) {
		return mapY + pan[1] + BOX / 2 + quest.y * CELL;
	}

	private void drawMap(Guide guide, Chapter shown, Quest picked, String language, int scale) {
		Book book = guide.book();
		List<Quest> quests = book.quests(shown.id);

		Ui.outline(mapX - 1, mapY - 1, mapW + 2, mapH + 2, Theme.BORDER);
		Ui.rect(mapX, mapY, mapX + mapW, mapY + mapH, Theme.MAP);

		if (quests.isEmpty()) {
			Ui.emptyState(Ui.tr("questbook.gui.empty_chapter"), mapX, mapY, mapW, mapH);
			return;
		}

		int[] cells = Viewport.cells(book, shown.id);
		mapWidth = Viewport.size(cells[0]);
		mapHeight = Viewport.size(cells[1]);
		int[] pan = pan(shown.id);
		// Clamped on every frame, since the map area or the chapter's size may have changed since
		// the last pan.
		pan[0] = Viewport.clamp(pan[0], mapWidth, mapW);
		pan[1] = Viewport.clamp(pan[1], mapHeight, mapH);
		boolean movable = mapWidth > mapW || mapHeight > mapH;

		ui.fit(Ui.tr(movable ? "questbook.gui.hint.drag" : "questbook.gui.hint.click"),
				mapX, mapY + mapH + 4, mapW, Theme.MUTED);

		Access access = ClientBook.INSTANCE.access();
		// While dragging, nodes show no hover and no tooltip.
		boolean inMap = !dragged && ui.hover(mapX, mapY, mapW, mapH);

		Ui.scissor(mapX, mapY, mapW, mapH, scale);

		// Lines of the selected node go on top of the others.
		List<Lines.Line> chapterLines = lines(book, shown.id);
		// The first pass colours a line by whether its source quest is done. The selected node's
		// lines are left for the second pass, so they end up on top.
		for (Lines.Line line : chapterLines) {
			if (line.from() != picked && line.to() != picked) {
				line(line, pan, guide.status(ClientBook.ME, line.from()) == Status.DONE ? Theme.OK_LINE : Theme.BORDER);
			}
		}
		for (Lines.Line line : chapterLines) {
			if (picked != null && (line.from() == picked || line.to() == picked)) {
				line(line, pan, Theme.ACCENT);
			}
		}

		Quest hovered = null;
		List<Quest> veiled = new ArrayList<>();
		for (Quest quest : quests) {
			int bx = boxX(quest, pan);
			int by = boxY(quest, pan);
			Status status = guide.status(ClientBook.ME, quest);
			// Half-open bounds. If boxes overlap, the last quest in the list wins the hover.
			boolean hover = inMap && ui.mouseX >= bx && ui.mouseX < bx + BOX && ui.mouseY >= by && ui.mouseY < by + BOX;
			if (hover) {
				hovered = quest;
			}
			// These switches have no default, so a new Status constant will not compile until it
			// is given colours here.
			int fill = switch (status) {
				case DONE -> Theme.OK_SOFT;
				case AVAILABLE -> Theme.ACCENT_SOFT;
				case LOCKED -> Theme.CARD;
			};
			int border = switch (status) {
				case DONE -> Theme.OK;
				case AVAILABLE -> Theme.ACCENT;
				case LOCKED -> Theme.BORDER;
			};
			if (quest == picked) {
				// A white halo around the selected cell.
				Ui.outline(bx - 2, by - 2, BOX + 4, BOX + 4, Theme.INK);
			}
			Ui.bordered(bx, by, BOX, BOX, fill, hover ? Theme.INK : border);

			// A mark in the top right corner: the main pack of a research quest not yet researched.
			if (quest.isResearch() && !guide.researched(access, quest)) {
				Ui.rect(bx + BOX - 6, by + 2, bx + BOX - 2, by + 6, Ui.opaque(mainPack(quest).color));
			}
			// A mark in the bottom left corner when a requirement lies in another chapter.
			Chapter other = otherChapterRequired(book, quest);
			if (other != null) {
				Ui.rect(bx + 2, by + BOX - 6, bx + 6, by + BOX - 2, Ui.opaque(other.color));
			}
			if (status == Status.LOCKED) {
				veiled.add(quest);
			}
		}

		// Icons are drawn after all boxes, then locked quests are veiled on top of them.
		for (Quest quest : quests) {
			Ui.item(icon(quest.icon), boxX(quest, pan) + 4, boxY(quest, pan) + 4);
		}
		// The veil is drawn with depth testing off so it covers the item icons rather than being
		// rejected behind them. Depth testing is then restored for later drawing.
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		for (Quest quest : veiled) {
			Ui.rect(boxX(quest, pan) + 1, boxY(quest, pan) + 1,
					boxX(quest, pan) + BOX - 1, boxY(quest, pan) + BOX - 1, Theme.VEIL);
		}
		GL11.glEnable(GL11.GL_DEPTH_TEST);

		Ui.noScissor();

		if (hovered != null) {
			tooltip = mapTooltip(guide, hovered, language);
		}
	}

	private List<Lines.Line> lines(Book book, String chapterId) {
		// The book is compared by identity, so a new Book object rebuilds the lines even when it
		// holds the same quests.
		if (book != linesBook || !chapterId.equals(linesChapter)) {
			lines = Lines.of(book, chapterId);
			linesBook = book;
			linesChapter = chapterId;
		}
		return lines;
	}

	/**
	 * One line, drawn orthogonally. The vertical segment lies in its own lane just left
	 * of the target, so lines into the same column do not merge.
	 */
	private void line(Lines.Line line, int[] pan, int color) {
		int fx = boxX(line.from(), pan) + BOX;
		int fy = boxY(line.from(), pan) + BOX / 2;
		int tx = boxX(line.to(), pan);
		int ty = boxY(line.to(), pan) + BOX / 2;
		// Lanes are two pixels apart, centred five pixels left of the target.
		int lane = tx - 5 - (line.lanes() - 1) + 2 * line.lane();
		// The far edges passed to Ui.rect are exclusive, so lane + 1 and max + 1 make each segment
		// one pixel thick and meet the next one at the corner.
		Ui.rect(fx, fy, lane + 1, fy + 1, color);
		Ui.rect(lane, Math.min(fy, ty), lane + 1, Math.max(fy, ty) + 1, color);
		Ui.rect(lane, ty, tx, ty + 1, color);
	}

	private List<String> mapTooltip(Guide guide, Quest quest, String language) {
		List<String> text = new ArrayList<>();
		Status status = guide.status(ClientBook.ME, quest);
		text.add((status == Status.DONE ? EnumChatFormatting.GREEN
				: status == Status.AVAILABLE ? EnumChatFormatting.GOLD : EnumChatFormatting.WHITE)
				+ quest.name(language));
		text.add(EnumChatFormatting.GRAY + statusText(guide, quest, status, false));
		text.add(EnumChatFormatting.DARK_GRAY + Ui.tr("questbook.gui.click_open"));
		return text;
	}

	private static String statusText(Guide guide, Quest quest, Status status, boolean brief) {
		if (status == Status.DONE) {
			return Ui.tr("questbook.status.done");
		}
		if (status == Status.LOCKED) {
			return Ui.tr(brief ? "questbook.status.locked_short" : "questbook.status.locked");
		}
		if (!guide.researched(ClientBook.INSTANCE.access(), quest)) {
			return Ui.tr("questbook.status.needs_research");
		}
		return Ui.tr("questbook.status.available");
	}

	/** The chapter of the first requirement that lies in another chapter, or null. */
	private static Chapter otherChapterRequired(Book book, Quest quest) {
		for (String requiredId : quest.requires) {
			Quest required = book.quest(requiredId);
			if (required != null && !required.chapter.equals(quest.chapter)) {
				return book.chapter(required.chapter);
			}
		}
		return null;
	}

	/** What pack a quest is "mostly": the one where the most units go. */
	private static Pack mainPack(Quest quest) {
		// Ties keep the entry met first, because the comparison is strict. A cost of only
		// production packs, or an empty cost, yields PRODUCTION. Example: production 10, chemistry
		// 3 gives chemistry.
		Pack main = Pack.PRODUCTION;
		int most = -1;
		for (Map.Entry<Pack, Integer> cost : quest.cost.entrySet()) {
			if (cost.getKey() != Pack.PRODUCTION && cost.getValue() > most) {
				// Production packs never count as the main pack.
				main = cost.getKey();
				most = cost.getValue();
			}
		}
		return main;
	}

	// ---- panel on the right ----

	private void drawPanel(Guide guide, Chapter shown, Quest quest, String language, int scale) {
		// Clamped with the content height measured on the previous frame, because this frame's
		// height is known only after the cards are drawn. With content 300 and panelH 200, the
		// scroll stays within 0..100.
		panelScroll = Math.max(0, Math.min(panelScroll, Math.max(0, panelContent - panelH)));

		ui.clip(panelX, panelY, panelW, panelH);
		Ui.scissor(panelX, panelY, panelW, panelH, scale);

		int top = panelY - panelScroll;
		int bottom = quest == null
				? chapterCards(guide, shown, language, top)
				: questCards(guide, quest, language, top);
		// Kept for the next frame's clamp, for the scrollbar and for mouseWheel.
		panelContent = bottom - top;

		Ui.noScissor();
		ui.unclip();
		Ui.scrollbar(panelX + panelW + 4, panelY, panelH, panelScroll, panelH, panelContent);
	}

	/** Cards for the chapter: its description, the quests available now and the legend. */
	private int chapterCards(Guide guide, Chapter shown, String language, int top) {
		Book book = guide.book();
		int x = panelX;
		int w = panelW;
		int y = top;
		List<Quest> quests = book.quests(shown.id);
		int done = done(guide, shown);

		// The exact height of the chapter card, so the text does not run into the card below.
		List<String> about = Ui.paragraphs(shown.description(language), w - 16);
		// A 34 px header with the progress bar, 10 px per text line and 4 px padding. Three lines
		// give 68.
		int aboutH = 34 + about.size() * 10 + 4;
		String name = shown.name(language);
		// The name and the progress chip share one line.
		Ui.card(x, y, w, aboutH, "");
		String progress = done + "/" + quests.size();
		int chipW = Ui.chipWidth(progress);
		ui.fit(name, x + 8, Ui.titleY(y), w - 22 - chipW, Theme.INK);
		Ui.chip(x + w - 5 - chipW, y + 3, progress, false);
		Ui.rect(x + 8, y + 24, x + w - 8, y + 28, Theme.TRACK);
		// max(1, ...) avoids dividing by zero on an empty chapter. With w = 160, done 3 of 8 fills
		// 144 * 3 / 8 = 54 px.
		int filled = (w - 16) * done / Math.max(1, quests.size());
		// An empty chapter counts as complete, since 0 == 0.
		Ui.rect(x + 8, y + 24, x + 8 + filled, y + 28, done == quests.size() ? Theme.OK : Theme.ACCENT);
		int ly = y + 34;
		for (String line : about) {
			Ui.text(line, x + 8, ly, Theme.SOFT);
			ly += 10;
		}
		y += aboutH + GAP;

		// The quests that can be taken up right now.
		List<Quest> now = new ArrayList<>();
		for (Quest quest : quests) {
			if (guide.status(ClientBook.ME, quest) == Status.AVAILABLE) {
				now.add(quest);
			}
		}
		// Column first, then row, so the list follows the map from left to right.
		now.sort(Comparator.comparingInt((Quest quest) -> quest.x).thenComparingInt(quest -> quest.y));
		List<String> nothing = now.isEmpty()
				? Ui.lines(Ui.tr(done == quests.size() ? "questbook.gui.chapter.all_done" : "questbook.gui.chapter.later"), w - 16)
				: List.of();
		// Two quests give 22 + 36 + 2 = 60. No quest and one message line give 22 + 12 + 2 = 36.
		int nowH = 22 + (now.isEmpty() ? nothing.size() * 10 + 2 : now.size() * ROW) + 2;
		Ui.card(x, y, w, nowH, Ui.tr("questbook.gui.chapter.now"));
		int ry = y + 21;
		for (String line : nothing) {
			Ui.text(line, x + 8, ry + 1, done == quests.size() ? Theme.OK : Theme.MUTED);
			ry += 10;
		}
		Access access = ClientBook.INSTANCE.access();
		for (Quest quest : now) {
			boolean hover = ui.hover(x + 2, ry, w - 4, ROW);
			if (hover) {
				Ui.rect(x + 2, ry, x + w - 2, ry + ROW, Theme.ROW_HOVER);
			}
			Ui.item(icon(quest.icon), x + 6, ry + 1);
			// A small square of the main pack marks a quest that still needs research; the name ends before it.
			int end = x + w - 8;
			if (quest.isResearch() && !guide.researched(access, quest)) {
				Ui.rect(end - 4, ry + 7, end, ry + 11, Ui.opaque(mainPack(quest).color));
				end -= 8;
			}
			ui.fit(quest.name(language), x + 26, ry + 5, end - x - 26, hover ? Theme.INK : Theme.SOFT);
			ui.area(x + 2, ry, w - 4, ROW, () -> select(guide, quest));
			ry += ROW;
		}
		y += nowH + GAP;

		int legendH = 84;
		// The legend is left out when it does not fit in the panel.
		if (y - top + legendH > panelH) {
			return y - GAP;
		}
		Ui.card(x, y, w, legendH, Ui.tr("questbook.gui.legend"));
		ry = y + 22;
		legend(x, ry, w, Theme.OK_SOFT, Theme.OK, 0, Ui.tr("questbook.gui.legend.done"));
		legend(x, ry + 12, w, Theme.ACCENT_SOFT, Theme.ACCENT, 0, Ui.tr("questbook.gui.legend.available"));
		legend(x, ry + 24, w, Theme.CARD, Theme.BORDER, 0, Ui.tr("questbook.gui.legend.locked"));
		legend(x, ry + 36, w, Theme.CARD, Theme.BORDER, 1, Ui.tr("questbook.gui.legend.research"));
		legend(x, ry + 48, w, Theme.CARD, Theme.BORDER, 2, Ui.tr("questbook.gui.legend.other"));
		return y + legendH;
	}

	/**
	 * Mark 1 sits in the top right like the research mark on the map, and mark 2 in the bottom
	 * left like the other-chapter mark. CHEMISTRY and SPACE only supply sample colours.
	 */
	private void legend(int x, int y, int w, int fill, int border, int mark, String text) {
		Ui.bordered(x + 8, y, 9, 9, fill, border);
		if (mark == 1) {
			Ui.rect(x + 13, y + 1, x + 16, y + 4, Ui.opaque(Pack.CHEMISTRY.color));
		} else if (mark == 2) {
			Ui.rect(x + 9, y + 5, x + 12, y + 8, Ui.opaque(Pack.SPACE.color));
		}
		ui.fit(text, x + 22, y + 1, w - 30, Theme.SOFT);
	}

	/** The quest has been opened: what it is, tasks, research cost, unlocks. */
	private int questCards(Guide guide, Quest quest, String language, int top) {
		Book book = guide.book();
		Access access = ClientBook.INSTANCE.access();
		Status status = guide.status(ClientBook.ME, quest);
		boolean known = guide.researched(access, quest);
		int x = panelX;
		int w = panelW;
		int y = top;

		// The name, the close button, the icon, the status and the chapter share one card with the description.
		List<String> about = Ui.paragraphs(quest.description(language), w - 16);
		int questH = 48 + about.size() * 10 + 4;
		Ui.card(x, y, w, questH, "");
		ui.fit(quest.name(language), x + 8, Ui.titleY(y), w - 30, Theme.INK);
		ui.button(x + w - 18, y + 3, 14, 12, "x", Ui.Style.GHOST, true, () -> {
			// Clears only the selection; the chapter stays.
			selected = null;
			panelScroll = 0;
		});
		Ui.item(icon(quest.icon), x + 8, y + 23);
		String state = statusText(guide, quest, status, true);
		if (status == Status.DONE) {
			Ui.statusChip(x + 28, y + 22, state, true);
		} else {
			Ui.chip(x + 28, y + 22, state, status == Status.AVAILABLE);
		}
		// A chapter missing from the book shows its raw id.
		Chapter of = book.chapter(quest.chapter);
		ui.fit(of == null ? quest.chapter : of.name(language), x + 28, y + 36, w - 36, Theme.MUTED);
		int ly = y + 48;
		for (String line : about) {
			Ui.text(line, x + 8, ly, Theme.SOFT);
			ly += 10;
		}
		y += questH + GAP;

		// Requirements that are not done yet.
		List<Quest> missing = new ArrayList<>();
		for (String requiredId : quest.requires) {
			Quest required = book.quest(requiredId);
			// Unknown requirement ids are skipped and are not listed as missing.
			if (required != null && guide.status(ClientBook.ME, required) != Status.DONE) {
				missing.add(required);
			}
		}
		if (!missing.isEmpty()) {
			int missingH = 22 + missing.size() * 12 + 2;
			Ui.card(x, y, w, missingH, Ui.tr("questbook.gui.requires"));
			int ry = y + 21;
			for (Quest required : missing) {
				// A requirement from another chapter names that chapter, since it is not on this map.
				Chapter other = required.chapter.equals(quest.chapter) ? null : book.chapter(required.chapter);
				String name = required.name(language) + (other == null ? "" : " (" + other.name(language) + ")");
				boolean hover = ui.hover(x + 2, ry, w - 4, 12);
				ui.fit(name, x + 8, ry + 2, w - 16, hover ? Theme.INK : Theme.ERROR_INK);
				ui.area(x + 2, ry, w - 4, 12, () -> select(guide, required));
				ry += 12;
			}
			y += missingH + GAP;
		}

		if (!quest.tasks.isEmpty()) {
			Knowledge knowledge = ClientBook.INSTANCE.knowledge();
			Minecraft mc = Minecraft.func_71410_x();
			// Without this object every task shows 0 held.
			PlayerItems items = mc.field_71439_g == null ? null : new PlayerItems(mc.field_71439_g);
			// The hint is left out on a finished quest.
			List<String> note = status == Status.DONE ? List.of() : Ui.lines(Ui.tr("questbook.gui.tasks.hint"), w - 16);
			int tasksH = 22 + quest.tasks.size() * 20 + note.size() * 10 + 4;
			Ui.card(x, y, w, tasksH, Ui.tr("questbook.gui.tasks"));
			int tasksDone = 0;
			for (int i = 0; i < quest.tasks.size(); i++) {
				// A finished quest counts every task as done, whatever knowledge reports.
				if (status == Status.DONE || knowledge.isTaskDone(ClientBook.ME, quest.taskId(i))) {
					tasksDone++;
				}
			}
			Ui.right(tasksDone + "/" + quest.tasks.size(), x + w - 8, Ui.titleY(y),
					tasksDone == quest.tasks.size() ? Theme.OK : Theme.MUTED);
			int ry = y + 21;
			for (int i = 0; i < quest.tasks.size(); i++) {
				Task task = quest.tasks.get(i);
				boolean done = status == Status.DONE || knowledge.isTaskDone(ClientBook.ME, quest.taskId(i));
				// computeIfAbsent stores no null result, so a task without a display stack is
				// looked up again on every frame.
				ItemStack stack = taskIcons.computeIfAbsent(task, PlayerItems::display);
				// Capped at the required count, so holding 7 of 4 shows 4/4.
				int have = items == null ? 0 : Math.min(items.count(task), task.count);
				String count = done ? Ui.tr("questbook.gui.task_done") : have + "/" + task.count;
				Ui.item(stack, x + 8, ry + 2);
				String name = stack != null ? stack.func_82833_r() : task.toString();
				ui.fit((task.count > 1 ? task.count + " x " : "") + name, x + 28, ry + 6,
						w - 40 - Ui.width(count), Theme.INK);
				Ui.right(count, x + w - 8, ry + 6, done ? Theme.OK : have >= task.count ? Theme.ACCENT : Theme.MUTED);
				if (stack != null && ui.hover(x + 8, ry + 2, 16, 16)) {
					tooltip = itemTooltip(stack);
				}
				ry += 20;
			}
			for (String line : note) {
				Ui.text(line, x + 8, ry + 1, Theme.MUTED);
				ry += 10;
			}
			y += tasksH + GAP;
		}

		// Non-research quests end after the tasks card and get no unlocks card.
		if (!quest.isResearch()) {
			return y - GAP;
		}

		Map<Pack, Integer> owned = packsInInventory();
		// The cost is laid out in cells, left to right, wrapping into new rows when the line is full.
		List<int[]> cells = new ArrayList<>(); // packIndex, x, row, enough
		List<String> texts = new ArrayList<>();
		int cx = 0;
		int costRows = 1;
		for (Map.Entry<Pack, Integer> cost : quest.cost.entrySet()) {
			int have = owned.getOrDefault(cost.getKey(), 0);
			// Once researched, only the cost is shown. Before that, the count held is shown as
			// well.
			String text = known ? String.valueOf(cost.getValue()) : have + "/" + cost.getValue();
			// Each cell is a 16 px icon plus 2 px space, the text, and GAP before the next cell.
			int cellW = 18 + Ui.width(text) + GAP;
			// The first cell of a row never wraps (cx > 0), so a cell wider than w - 16 still gets
			// a row of its own instead of pushing rows forever.
			if (cx > 0 && cx + cellW > w - 16) {
				cx = 0;
				costRows++;
			}
			// The enough flag (1 or 0) later picks green or red for the text.
			cells.add(new int[] { cost.getKey().ordinal(), cx, costRows - 1, have >= cost.getValue() ? 1 : 0 });
			texts.add(text);
			cx += cellW;
		}
		// An empty cost counts as affordable.
		boolean affordable = true;
		for (Map.Entry<Pack, Integer> cost : quest.cost.entrySet()) {
			affordable &= owned.getOrDefault(cost.getKey(), 0) >= cost.getValue();
		}
		// Teaching is offered when the player knows the quest personally but the group does not yet.
		boolean teach = access.group() != null && access.knowsPersonally(quest.id) && !access.groupKnows(quest.id);
		List<String> lacking = new ArrayList<>();
		if (teach) {
			// What the group still lacks; while anything is listed the button stays disabled.
			for (String id : guide.researchGroupLacks(access, quest)) {
				Quest before = book.quest(id);
				lacking.add(before == null ? id : before.name(language));
			}
		}
		// An empty teaching cost turns the button label into the free text.
		Map<Pack, Integer> teachCost = guide.teachCost(quest);
		boolean teachAffordable = true;
		for (Map.Entry<Pack, Integer> cost : teachCost.entrySet()) {
			teachAffordable &= owned.getOrDefault(cost.getKey(), 0) >= cost.getValue();
		}
		List<String> stateLines;
		// Order matters: researched comes first, then locked, then permission, and affordability
		// only last.
		if (known) {
			stateLines = Ui.lines(Ui.tr(access.knowsPersonally(quest.id) && access.groupKnows(quest.id)
					? "questbook.status.researched_both"
					: access.knowsPersonally(quest.id)
							? "questbook.status.researched_personal"
							: "questbook.status.researched_group"), w - 16);
		} else if (status == Status.LOCKED) {
			stateLines = Ui.lines(Ui.tr("questbook.gui.research.locked"), w - 16);
		} else if (!ClientBook.INSTANCE.mayResearch()) {
			stateLines = Ui.lines(Ui.tr("questbook.gui.research.not_scientist"), w - 16);
		} else if (!affordable) {
			stateLines = Ui.lines(Ui.tr("questbook.gui.research.missing"), w - 16);
		} else {
			stateLines = List.of();
		}

		// The research button is shown only for quests that are neither researched nor locked.
		boolean researchButton = !known && status != Status.LOCKED;
		List<String> lackingLines = lacking.isEmpty() ? List.of()
				: Ui.lines(Ui.tr("questbook.gui.teach.needs", String.join(", ", lacking)), w - 16);
		// This height must match the drawing below step by step: cost rows, the 20 px research
		// button, 10 px per state line, and for teaching a 4 px gap (only after state lines), a 20
		// px button and the lacking lines.
		int researchH = 22 + costRows * ROW + 2
				+ (researchButton ? 20 : 0)
				+ stateLines.size() * 10
				+ (teach ? (stateLines.isEmpty() ? 0 : 4) + 20 + lackingLines.size() * 10 : 0) + 4;
		Ui.card(x, y, w, researchH, Ui.tr("questbook.gui.research"));
		int ry = y + 21;
		for (int i = 0; i < cells.size(); i++) {
			int[] cell = cells.get(i);
			// The ordinal is turned back into a Pack from Pack.values().
			Pack pack = Pack.values()[cell[0]];
			int px = x + 8 + cell[1];
			int py = ry + cell[2] * ROW;
			Ui.item(QuestBookItems.pack(pack, 1), px, py);
			Ui.text(texts.get(i), px + 18, py + 5,
					known ? Theme.MUTED : cell[3] == 1 ? Theme.OK : Theme.ERROR_INK);
			if (ui.hover(px, py, 16, 16)) {
				tooltip = List.of(Ui.tr("item.questbook.research_pack." + pack.id() + ".name"));
			}
		}
		ry += costRows * ROW + 2;
		if (researchButton) {
			ui.button(x + 8, ry, w - 16, 16,
					Ui.tr(access.group() != null ? "questbook.gui.do_research_town" : "questbook.gui.do_research"),
					Ui.Style.PRIMARY, affordable && ClientBook.INSTANCE.mayResearch(),
					() -> ClientBook.INSTANCE.research(quest, false));
			ry += 20;
		}
		for (String line : stateLines) {
			Ui.text(line, x + 8, ry, known ? Theme.OK : status == Status.LOCKED ? Theme.MUTED : Theme.ERROR_INK);
			ry += 10;
		}
		if (teach) {
			List<String> parts = new ArrayList<>();
			for (Map.Entry<Pack, Integer> cost : teachCost.entrySet()) {
				parts.add(cost.getValue() + " " + Ui.tr("questbook.pack." + cost.getKey().id()));
			}
			String label = Ui.tr("questbook.gui.do_teach", parts.isEmpty() ? Ui.tr("questbook.gui.free") : String.join(", ", parts));
			ry += stateLines.isEmpty() ? 0 : 4;
			ui.button(x + 8, ry, w - 16, 16, label, Ui.Style.GHOST,
					lacking.isEmpty() && teachAffordable && ClientBook.INSTANCE.mayResearch(),
					() -> ClientBook.INSTANCE.research(quest, true));
			ry += 20;
			for (String line : lackingLines) {
				Ui.text(line, x + 8, ry, Theme.ERROR_INK);
				ry += 10;
			}
		}
		y += researchH + GAP;

		// For research quests this card is drawn even with no unlocks, then only 24 px high.
		int opensH = 22 + quest.unlocks.size() * ROW + 2;
		Ui.card(x, y, w, opensH, Ui.tr("questbook.gui.unlocks"));
		ry = y + 21;
		for (String key : quest.unlocks) {
			ItemStack stack = key.startsWith(Unlocks.ITEM) ? icon(key.substring(Unlocks.ITEM.length())) : null;
			Ui.item(stack, x + 8, ry + 1);
			ui.fit(unlockName(key, stack), x + 28, ry + 5, w - 36, Theme.SOFT);
			if (stack != null && ui.hover(x + 8, ry + 1, 16, 16)) {
				tooltip = itemTooltip(stack);
			}
			ry += ROW;
		}
		return y + opensH;
	}

	private static List<String> itemTooltip(ItemStack stack) {
		Minecraft mc = Minecraft.func_71410_x();
		try {
			return stack.func_82840_a(mc.field_71439_g, mc.field_71474_y.field_82882_x);
		} catch (RuntimeException ignored) {
			return List.of(stack.func_82833_r());
		}
	}

	/** A readable name for what is unlocked, depending on the type of key. */
	private static String unlockName(String key, ItemStack stack) {
		if (key.startsWith(Unlocks.RECIPE)) {
			String recipe = key.substring(Unlocks.RECIPE.length());
			for (Pack pack : Pack.values()) {
				if (recipe.equals(Unlocks.packRecipeName(pack))) {
					return Ui.tr("questbook.gui.pack_recipe", Ui.tr("item.questbook.research_pack." + pack.id() + ".name"));
				}
			}
			return Ui.tr("questbook.gui.recipe", recipe);
		}
		return stack != null ? stack.func_82833_r() : key.substring(Unlocks.ITEM.length());
	}

	private static Map<Pack, Integer> packsInInventory() {
		Map<Pack, Integer> packs = new EnumMap<>(Pack.class);
		Minecraft mc = Minecraft.func_71410_x();
		if (mc.field_71439_g == null) {
			return packs;
		}
		for (ItemStack stack : mc.field_71439_g.field_71071_by.field_70462_a) {
			Pack pack = ItemResearchPack.packOf(stack);
			if (pack != null) {
				// Stacks of the same pack are summed, so 64 and 10 give 74.
				packs.merge(pack, stack.field_77994_a, Integer::sum);
			}
		}
		return packs;
	}

	private ItemStack icon(String name) {
		if (name == null) {
			return null;
		}
		// As with task icons, a name whose icon is null is not cached and is resolved again on
		// every draw.
		return icons.computeIfAbsent(name, PlayerItems::icon);
	}

	private void select(Guide guide, Quest quest) {
		chapter = quest.chapter;
		selected = quest.id;
		panelScroll = 0;
		// The map scrolls so that the node is in view.
		int[] cells = Viewport.cells(guide.book(), quest.chapter);
		int[] pan = pan(quest.chapter);
		// Before the first draw mapW and mapH are 0, and the pan is left as it is.
		if (mapW > 0 && mapH > 0) {
			pan[0] = Viewport.reveal(pan[0], quest.x, Viewport.size(cells[0]), mapW);
			pan[1] = Viewport.reveal(pan[1], quest.y, Viewport.size(cells[1]), mapH);
		}
	}

	// ---- input ----

	boolean mousePressed(int x, int y, int button) {
		if (button != 0) {
			return false;
		}
		// Buttons and clickable rows get the press before the map does.
		if (ui.click(x, y)) {
			return true;
		}
		// Only the press is recorded here. Selection happens on release, unless a drag has
		// started.
		if (x >= mapX && x < mapX + mapW && y >= mapY && y < mapY + mapH) {
			pressed = true;
			dragged = false;
			pressX = lastX = x;
			pressY = lastY = y;
			return true;
		}
		return false;
	}

	void mouseDragged(int x, int y) {
		// Only a press that began inside the map pans it.
		if (!pressed) {
			return;
		}
		// Without a threshold even a slight tremor kills the click on the node.
		if (!dragged && Math.abs(x - pressX) + Math.abs(y - pressY) <= 2) {
			return;
		}
		dragged = true;
		int[] pan = pan(chapterId());
		pan[0] = Viewport.clamp(pan[0] + x - lastX, mapWidth, mapW);
		pan[1] = Viewport.clamp(pan[1] + y - lastY, mapHeight, mapH);
		lastX = x;
		lastY = y;
	}

	void mouseReleased(int x, int y, int button) {
		if (button != 0 || !pressed) {
			return;
		}
		pressed = false;
		if (dragged) {
			dragged = false;
			return; // we moved the map, it is not a click on the node
		}
		Guide guide = ClientBook.INSTANCE.guide();
		Chapter shown = guide == null ? null : chapter(guide);
		if (shown == null) {
			return;
		}
		int[] pan = pan(shown.id);
		// A release on an empty cell clears the selection, because picked stays null.
		int column = Viewport.cellAt(x - mapX, pan[0]);
		int row = Viewport.cellAt(y - mapY, pan[1]);
		String picked = null;
		for (Quest quest : guide.book().quests(shown.id)) {
			// If two quests share a cell, the last one wins.
			if (quest.x == column && quest.y == row) {
				picked = quest.id;
			}
		}
		// Clicking the quest already open keeps its scroll position.
		if (picked != null && !picked.equals(selected)) {
			panelScroll = 0;
		}
		selected = picked;
	}

	boolean mouseWheel(int x, int y, int rows) {
		// The extra 8 px cover the scrollbar drawn at panelX + panelW + 4.
		if (x >= panelX && x < panelX + panelW + 8 && y >= panelY && y < panelY + panelH) {
			// Each wheel row moves the panel by 20 px.
			panelScroll = Math.max(0, Math.min(panelScroll + rows * 20, Math.max(0, panelContent - panelH)));
			return true;
		}
		if (x >= mapX && x < mapX + mapW && y >= mapY && y < mapY + mapH) {
			// The mouse wheel scrolls vertically when the chapter is taller than the map, otherwise horizontally.
			int[] pan = pan(chapterId());
			if (mapHeight > mapH) {
				// Each wheel row moves the map by half a cell.
				pan[1] = Viewport.clamp(pan[1] - rows * CELL / 2, mapHeight, mapH);
			} else {
				pan[0] = Viewport.clamp(pan[0] - rows * CELL / 2, mapWidth, mapW);
			}
			return true;
		}
		return false;
	}

	/** Escape closes the selected quest first, not the whole book; the arrow keys pan the map. */
	boolean keyPressed(char character, int key) {
		if (key == Keyboard.KEY_ESCAPE && selected != null) {
			selected = null;
			panelScroll = 0;
			return true;
		}
		// Left raises the pan, so the content moves right and its left side comes into view.
		int dx = key == Keyboard.KEY_LEFT ? CELL : key == Keyboard.KEY_RIGHT ? -CELL : 0;
		int dy = key == Keyboard.KEY_UP ? CELL : key == Keyboard.KEY_DOWN ? -CELL : 0;
		if (dx == 0 && dy == 0) {
			return false;
		}
		int[] pan = pan(chapterId());
		pan[0] = Viewport.clamp(pan[0] + dx, mapWidth, mapW);
		pan[1] = Viewport.clamp(pan[1] + dy, mapHeight, mapH);
		return true;
	}

	void closed() {
		// Forget a press that was still held when the book closed.
		pressed = false;
		dragged = false;
	}
}
