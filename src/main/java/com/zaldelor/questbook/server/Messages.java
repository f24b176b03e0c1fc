/*
 * Holds chat texts in two languages and picks the Russian or English template from a language
 * code. format fills the placeholders, and send wraps the result in a coloured chat component.
 * isRussian treats null and codes starting with "ru" or "uk" as Russian and everything else as
 * English. packName gives the display name of each Pack in the same way.
 */
package com.zaldelor.questbook.server;

import com.zaldelor.questbook.core.Pack;

import java.util.Locale;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * Messages in Russian or English, chosen by the language of the receiver;
 * Russian when the language is unknown.
 */
final class Messages {

	/**
	 * Each constant pairs a Russian and an English template that take the same arguments.
	 * Templates with %1$s and %2$s expect the quest first and the town second, even where the
	 * sentence names the town first.
	 */
	enum Text {

		RESEARCHED( "Исследовано: %s.", "Researched: %s." ),
		RESEARCHED_FOR_TOWN( "Исследовано для города %2$s: %1$s.", "Researched for the town %2$s: %1$s." ),
		TAUGHT( "Город %2$s теперь знает: %1$s.", "The town %2$s knows now: %1$s." ),
		UNKNOWN_QUEST( "В книге нет квеста %s.", "The book has no quest %s." ),
		NOT_RESEARCH( "В квесте «%s» нечего исследовать.", "The quest \"%s\" has nothing to research." ),
		ALREADY_KNOWN( "Уже исследовано: %s.", "Researched already: %s." ),
		TOWN_KNOWS( "Город уже знает: %s.", "The town knows it already: %s." ),
		MISSING_REQUIREMENTS( "Сначала выполните: %s.", "Do these quests first: %s." ),
		TOWN_MISSING( "Город сначала должен знать: %s.", "The town must know these first: %s." ),
		QUEST_DONE( "Квест выполнен: %s.", "Quest done: %s." ),
		NOT_ENOUGH_PACKS( "Не хватает пакетов: %s.", "Not enough packs: %s." ),
		NO_TOWN( "Передать городу может только житель города.", "Only a resident of a town can teach it." ),
		NOT_KNOWN_PERSONALLY( "Передать городу можно только то, что вы изучили сами: %s.",
			"You can only teach the town what you researched yourself: %s." ),

		NOT_SCIENTIST(
			"Исследовать за город %s могут только его учёные и мэр. " +
				"Всё, что город знает, доступно и вам.",
			"Only the scientists and the mayor of %s research for the town. You use everything the town knows."
		),

		LOCKED(
			"Нужно исследование квеста «%s» (книга K).",
			"This needs the research of the quest \"%s\" (book: K)."
		),

		LOCKED_RECIPE(
			"Рецепт закрыт: нужно исследование квеста «%s» (книга K).",
			"This recipe is locked: it needs the research of the quest \"%s\" (book: K)."
		);

		final String ru;
		final String en;

		Text( String ru, String en ) {
			this.ru = ru;
			this.en = en;
		}

	}

	private Messages() {
	}

	static boolean isRussian( String language ) {
		// For example, "ru_RU" and "uk_UA" choose Russian, "en_US" chooses English, and a null
		// language chooses Russian.
		return language == null
			|| language.toLowerCase( Locale.ROOT ).startsWith( "ru" )
			|| language.toLowerCase( Locale.ROOT ).startsWith( "uk" );
	}

	static String format( String language, Text text, Object... arguments ) {
		// String.format throws MissingFormatArgumentException when a template uses more
		// placeholders than there are arguments.
		return String.format( isRussian( language ) ? text.ru : text.en, arguments );
	}

	static String packName( String language, Pack pack ) {
		boolean ru = isRussian( language );

		// The switch expression has no default, so any Pack constant without a case here stops the
		// code from compiling.
		return switch (pack) {
			case PRODUCTION -> ru ? "производственных (красных)" : "production (red)";
			case CHEMISTRY -> ru ? "химических (фиолетовых)" : "chemistry (purple)";
			case NUCLEAR -> ru ? "ядерных (зелёных)" : "nuclear (green)";
			case FUSION -> ru ? "синтеза (жёлтых)" : "fusion (yellow)";
			case SPACE -> ru ? "космических (синих)" : "space (blue)";
			case MILITARY -> ru ? "военных (серых)" : "military (gray)";
		};
	}

	/**
	 * The message in chat - in the language of the player, with the given colour.
	 */
	static void send(
		ICommandSender sender, String language, EnumChatFormatting color, Text text, Object... arguments
	) {
		// Colours the component the same way CommandQuestBook.say does, but the text is chosen by
		// language.
		ChatComponentText component = new ChatComponentText( format( language, text, arguments ) );
		component.func_150256_b().func_150238_a( color );
		sender.func_145747_a( component );
	}

}
