/*
 * Clears the player's link to their kingdom after an explicit confirmation. The user is read from
 * the local cache only, and nothing happens unless the argument equals "confirm" in any letter
 * case. Otherwise the player gets a warning naming the exact command to type. On confirmation the
 * current kingdom id moves into previousKingdomUuid and kingdomUuid becomes null. That lets
 * CreateCommand run again and pass the old id along with its generation request. No other kingdom
 * data is touched here.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand.creation;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(aliases = {"deletekingdom", "dk"}, onlyForPlayers = true, permission = "melroza.command.kingdom.delete")
public class DeleteCommand extends BaseCommand {

	public DeleteCommand(CommandMain main) {
		super(main, new ArrayList<ServerType>() {{
			add(ServerType.RESOURCE);
			add(ServerType.SPAWN);
		}});
	}

	@Override
	public List<CommandElement> getArgs() {
		// Optional, so a bare "/deletekingdom" parses and falls into the warning branch instead of
		// failing argument parsing.
		return Collections.singletonList(GenericArguments.optional(GenericArguments.string(Text.of("confirmParam"))));
	}

	@Override
	public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
		final PUser user = Plugin.instance.getUserManager().getUserLocalOnly(player.getUniqueId());

		Optional<String> optArg = args.getOne("confirmParam");

		if (user == null) {
			player.sendMessage(Text.of(TextFormatting.RED + "Error, failed to get your user!"));
			return;
		}

		// Runs before the kingdom check, so a player without a kingdom sees the warning first.
		// "/deletekingdom CONFIRM" passes through equalsIgnoreCase, while "/deletekingdom yes"
		// only repeats the warning.
		if (!optArg.isPresent() || !optArg.get().equalsIgnoreCase("confirm")) {
			player.sendMessage(Text.of(TextFormatting.RED + "This command will delete your kingdom and everything you have built there! Are you sure you want to do this?"));
			player.sendMessage(Text.of(TextFormatting.RED + "If you definitely want to delete your kingdom, type " + TextFormatting. GOLD + "/deletekingdom confirm"));
			return;
		}

		if (user.kingdomUuid == null) {
			player.sendMessage(Text.of(TextFormatting.RED + "You don't have a kingdom!"));
			return;
		}

		// Must come before the next line: clearing kingdomUuid first would copy null into
		// previousKingdomUuid and lose the old id.
		user.previousKingdomUuid = user.kingdomUuid;
		user.kingdomUuid = null;

		player.sendMessage(Text.of(TextFormatting.GREEN + "Kingdom deleted. You can now create a new one!"));
	}

}
