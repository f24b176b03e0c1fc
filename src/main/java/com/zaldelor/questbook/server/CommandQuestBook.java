/*
 * Runs the /questbook command, which also answers to /qb. With no argument it opens the book
 * window, "list" prints the player's progress in each chapter, and "research" and "teach" go to
 * BookServer.research. The remaining subcommands change the knowledge of a player or a town, or
 * reload the book file. Every run first fetches BookServer.get() and stops with a red message when
 * it is null. Operator subcommands pass two checks before admin() dispatches them: the name must
 * be in ADMIN_COMMANDS, and the sender must pass isAdmin. Tab completion offers subcommands, quest
 * ids or online player names, depending on the argument position.
 */
package com.zaldelor.questbook.server;

import com.zaldelor.questbook.core.Chapter;
import com.zaldelor.questbook.core.Guide;
import com.zaldelor.questbook.core.Quest;
import com.zaldelor.questbook.core.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * <pre>
 * /qb                        open the book
 * /qb list                   what is done, what is available
 * /qb research &lt;quest&gt;        research a quest
 * /qb teach &lt;quest&gt;           teach your town a quest
 *
 * /qb grant &lt;player&gt; &lt;quest&gt;     mark the research as learned
 * /qb revoke &lt;player&gt; &lt;quest&gt;    forget the research
 * /qb grantgroup &lt;town&gt; &lt;quest&gt;  the same for a whole town
 * /qb revokegroup &lt;town&gt; &lt;quest&gt;
 * /qb complete &lt;player&gt; &lt;quest&gt;  complete all tasks and the quest
 * /qb uncomplete &lt;player&gt; &lt;quest&gt;
 * /qb reset &lt;player&gt;             reset the research and progress of this player
 *
 * /qb reload                 read the book file again
 * </pre>
 */
public final class CommandQuestBook extends CommandBase {

	/**
	 * Everyone is offered these in tab completion; ADMIN_COMMANDS controls both completion and
	 * whether a subcommand reaches admin() at all.
	 */
	private static final List<String> PLAYER_COMMANDS = List.of( "open", "list", "research", "teach" );
	/**
	 * A subcommand that admin() handles but that is missing from this list falls through to the
	 * usage message instead.
	 */
	private static final List<String> ADMIN_COMMANDS = List.of(
		"grant", "revoke", "grantgroup", "revokegroup",
		"complete", "uncomplete", "reset", "reload"
	);

	@Override
	public String func_71517_b() {
		return "questbook";
	}

	@Override
	public List<String> func_71514_a() {
		return List.of( "qb" );
	}

	@Override
	public String func_71518_a( ICommandSender sender ) {
		return "/qb [open|list|research <quest>|teach <quest>]";
	}

	@Override
	public int func_82362_a() {
		return 0; // everyone reads the book
	}

	/**
	 * Returning true lets every sender reach the command; operator rights are checked for each
	 * subcommand through isAdmin.
	 */
	@Override
	public boolean func_71519_b( ICommandSender sender ) {
		return true;
	}

	private static boolean isAdmin( ICommandSender sender ) {
		// Permission level 2 for the name "questbook"; this is the only gate in front of the admin
		// subcommands.
		return sender.func_70003_b( 2, "questbook" );
	}

	private static void say( ICommandSender sender, EnumChatFormatting color, String text ) {
		ChatComponentText component = new ChatComponentText( text );
		component.func_150256_b().func_150238_a( color );
		sender.func_145747_a( component );
	}

	@Override
	public void func_71515_b( ICommandSender sender, String[] args ) {
		BookServer server = BookServer.get();
		if (server == null) {
			say( sender, EnumChatFormatting.RED, "QuestBook isn't running" );
			return;
		}

		// No arguments means "open". Locale.ROOT keeps the lowercasing the same under any default
		// locale, so "LIST" always becomes "list".
		String sub = args.length == 0 ? "open" : args[ 0 ].toLowerCase( Locale.ROOT );

		switch (sub) {
			case "open" -> {
				if (sender instanceof EntityPlayerMP player) {
					server.open( player );
				} else {
					say( sender, EnumChatFormatting.RED, "Only players have a book window" );
				}
			}

			case "list" -> list( sender, server );

			case "research", "teach" -> {
				// The sender is passed as both the acting player and the player who learns; the
				// last argument is true only for teach.
				if (sender instanceof EntityPlayerMP player && args.length >= 2) {
					server.research( player, player, args[ 1 ], sub.equals( "teach" ) );
				} else {
					say( sender, EnumChatFormatting.RED, "/qb " + sub + " <quest>" );
				}
			}

			default -> {
				// Membership is checked before permission, so a non-operator who types an unknown
				// word sees the usage text rather than a refusal.
				if (!ADMIN_COMMANDS.contains( sub )) {
					say( sender, EnumChatFormatting.RED, func_71518_a( sender ) );
					return;
				}
				if (!isAdmin( sender )) {
					say( sender, EnumChatFormatting.RED, "Only operators can do that" );
					return;
				}
				admin( sender, server, sub, args );
			}
		}
	}

	/**
	 * For each chapter, counts the quests that are DONE for this player and collects the AVAILABLE
	 * ones as "name (id)"; other statuses count in neither. The header is green only when done
	 * equals the chapter's quest count, so 3/3 is green and 2/3 is gold.
	 */
	private static void list( ICommandSender sender, BookServer server ) {
		if (!(sender instanceof EntityPlayerMP player)) {
			say( sender, EnumChatFormatting.RED, "Only players have a book" );
			return;
		}

		Guide guide = server.guide();
		String language = server.language( player );

		for (Chapter chapter : guide.book().chapters()) {
			List<Quest> quests = guide.book().quests( chapter.id );
			int done = 0;
			List<String> available = new ArrayList<>();

			for (Quest quest : quests) {
				Status status = guide.status( player.func_110124_au(), quest );
				if (status == Status.DONE) {
					done++;
				} else if (status == Status.AVAILABLE) {
					available.add( quest.name( language ) + " (" + quest.id + ")" );
				}
			}

			say(
				sender,
				done == quests.size() ? EnumChatFormatting.GREEN : EnumChatFormatting.GOLD,
				chapter.name( language ) + ": " + done + "/" + quests.size()
			);
			for (String quest : available) {
				say( sender, EnumChatFormatting.GRAY, "  " + quest );
			}
		}

		// The town line appears only when the player has a group; its label follows the same
		// language rule as Messages.
		String group = server.groupOf( player.func_110124_au() );
		if (group != null) {
			say(
				sender, EnumChatFormatting.GRAY,
				(Messages.isRussian( language ) ? "Город: " : "Town: ") + server.groupName( group )
			);
		}
	}

	/**
	 * reload and reset are handled first because they take no quest; every other subcommand needs
	 * args[1] (a player, or a town id for group forms) and args[2] (a quest id).
	 */
	private static void admin( ICommandSender sender, BookServer server, String sub, String[] args ) {
		if (sub.equals( "reload" )) {
			reload( sender, server );
			return;
		}

		if (sub.equals( "reset" )) {
			if (args.length < 2) {
				say( sender, EnumChatFormatting.RED, "/qb reset <player|uuid>" );
				return;
			}
			// An online name matches first, otherwise the text must be a UUID, so an offline
			// player can only be given by UUID.
			UUID player = playerId( args[ 1 ] );
			if (player == null) {
				say( sender, EnumChatFormatting.RED, "Unknown player " + args[ 1 ] );
				return;
			}
			say(
				sender, EnumChatFormatting.GREEN,
				server.knowledge().resetPlayer( player )
					? "Reset the research and progress of " + args[ 1 ]
					: args[ 1 ] + " had no research and no progress"
			);
			// Runs whichever answer resetPlayer gave.
			server.knowledgeChanged();
			return;
		}

		if (args.length < 3) {
			say(
				sender, EnumChatFormatting.RED,
				"/qb " + sub + (sub.endsWith( "group" ) ? " <town id> <quest>" : " <player|uuid> <quest>")
			);
			return;
		}

		Quest quest = server.guide().book().quest( args[ 2 ] );
		if (quest == null) {
			say( sender, EnumChatFormatting.RED, "The book has no quest " + args[ 2 ] );
			return;
		}

		// grant, revoke and their group forms work only on research quests; complete and
		// uncomplete accept any quest in the book.
		if (sub.startsWith( "grant" ) || sub.startsWith( "revoke" )) {
			if (!quest.isResearch()) {
				say(
					sender, EnumChatFormatting.RED,
					quest.id + " has no research; use complete or uncomplete"
				);
				return;
			}
		}

		boolean changed;

		if (sub.endsWith( "group" )) {
			// The town id is passed on as typed; nothing here checks that the town exists.
			changed = sub.startsWith( "grant" )
				? server.knowledge().learnGroup( args[ 1 ], quest.id )
				: server.knowledge().forgetGroup( args[ 1 ], quest.id );
		} else {
			UUID player = playerId( args[ 1 ] );
			if (player == null) {
				say( sender, EnumChatFormatting.RED, "Unknown player " + args[ 1 ] );
				return;
			}

			changed = switch (sub) {
				case "grant" -> server.knowledge().learn( player, quest.id );
				case "revoke" -> server.knowledge().forget( player, quest.id );
				case "complete" -> complete( server, player, quest );
				// Only "uncomplete" can reach default: the group forms took the other branch,
				// reset and reload returned earlier, and the other three are matched above.
				default -> server.knowledge().uncomplete( player, quest.id );
			};
		}

		say(
			sender, changed ? EnumChatFormatting.GREEN : EnumChatFormatting.YELLOW,
			(changed ? "Done: " : "Nothing changed: ") + sub + " " + args[ 1 ] + " " + quest.id
		);
		// Only a real change triggers knowledgeChanged here.
		if (changed) server.knowledgeChanged();
	}

	/**
	 * Completes every task of the quest, then the quest itself.
	 */
	private static boolean complete( BookServer server, UUID player, Quest quest ) {
		// Uses non-short-circuit |= and | so every task and then the quest itself get completed
		// even after an earlier call returned true. For example, if both tasks were done and the
		// quest was not, the results are false, false and true, so the method returns true.
		boolean changed = false;

		for (int i = 0; i < quest.tasks.size(); i++) {
			changed |= server.knowledge().completeTask( player, quest.taskId( i ) );
		}

		return server.knowledge().complete( player, quest.id ) | changed;
	}

	private static void reload( ICommandSender sender, BookServer server ) {
		// An empty list means the new book was taken; otherwise the book already loaded keeps
		// running.
		List<String> problems = server.reloadBook();

		if (!problems.isEmpty()) {
			say(
				sender, EnumChatFormatting.RED,
				server.bookFile() + " can't be used, the old book stays:"
			);
			for (String problem : problems) {
				say( sender, EnumChatFormatting.RED, "  " + problem );
			}
			return;
		}

		// When the book path is not a regular file, the message reports that the default book was
		// loaded.
		say(
			sender, EnumChatFormatting.GREEN,
			"Reloaded " + (server.bookFile().isFile() ? server.bookFile() : "the default book (there is no " + server.bookFile() + ")")
				+ ": " + server.guide().book().quests().size() + " quests"
		);

		List<String> keyProblems = server.keyProblems();
		if (!keyProblems.isEmpty()) {
			say(
				sender, EnumChatFormatting.YELLOW,
				keyProblems.size() + " things open nothing, can't be locked or can't be done (all in the log):"
			);
			// Prints at most 10 lines, while the header still gives the full count; for example,
			// 25 problems show "25 things" and the first 10.
			for (String line : keyProblems.subList( 0, Math.min( keyProblems.size(), 10 ) )) {
				say( sender, EnumChatFormatting.YELLOW, "  " + line );
			}
		}
	}

	/**
	 * A name of an online player or a UUID.
	 */
	private static UUID playerId( String nameOrId ) {
		// The comparison ignores case, and the first online player whose name matches wins, even
		// if the text is also a valid UUID.
		for (EntityPlayerMP player : BookServer.onlinePlayers()) {
			if (player.func_70005_c_().equalsIgnoreCase( nameOrId )) {
				return player.func_110124_au();
			}
		}
		try {
			// Text that is neither an online name nor a valid UUID gives null, which the callers
			// report as an unknown player.
			return UUID.fromString( nameOrId );
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public List func_71516_a( ICommandSender sender, String[] args ) {
		// First argument: the subcommand names, with the admin ones added only for operators.
		if (args.length == 1) {
			List<String> options = new ArrayList<>( PLAYER_COMMANDS );
			if (isAdmin( sender )) options.addAll( ADMIN_COMMANDS );
			return func_71530_a( args, options.toArray( new String[ 0 ] ) );
		}

		BookServer server = BookServer.get();
		// Past the first argument, nothing is offered while the server isn't running.
		if (server == null) return null;

		String sub = args[ 0 ].toLowerCase( Locale.ROOT );
		// Quest ids are offered at argument 2 for research and teach, and at argument 3 for admin
		// subcommands that take a quest, which is all of them but reset and reload.
		boolean questArgument =
			((sub.equals( "research" ) || sub.equals( "teach" )) && args.length == 2)
				|| (ADMIN_COMMANDS.contains( sub ) && !sub.equals( "reset" ) && !sub.equals( "reload" ) && args.length == 3);

		if (questArgument) {
			List<String> ids = new ArrayList<>();
			for (Quest quest : server.guide().book().quests()) {
				// contains("complete") is true for both complete and uncomplete, so those list
				// every quest; the other subcommands list only research quests.
				if (!quest.isResearch() && !sub.contains( "complete" )) continue;
				ids.add( quest.id );
			}
			return func_71530_a( args, ids.toArray( new String[ 0 ] ) );
		}

		// Player names are offered at argument 2 for admin subcommands other than the group forms
		// and reload; reset is included.
		if (!sub.endsWith( "group" ) && ADMIN_COMMANDS.contains( sub ) && !sub.equals( "reload" ) && args.length == 2) {
			List<String> names = new ArrayList<>();
			for (EntityPlayerMP player : BookServer.onlinePlayers()) {
				names.add( player.func_70005_c_() );
			}
			return func_71530_a( args, names.toArray( new String[ 0 ] ) );
		}

		return null;
	}

}
