/*
 * Handles the friend accept subcommand for a named online player. It looks up the caller's PUser
 * through userManager, then the target's, and calls requestFriend with the caller's name and the
 * target user, which is the same call the add subcommand makes.
 */
package com.melroza.plugin.command.impl.friend.subcommand;

import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.friend.Friend;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = "accept",
        parent = Friend.class,
        onlyForPlayers = true,
        permission = "melroza.command.friend.accept")
public class Accept extends BaseCommand {
    public Accept() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        return Arrays.asList(
                GenericArguments.player(Text.of("player"))
        );
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        PUser user = Plugin.instance.userManager.getUser(player);
        // The player argument is required by getArgs, so get() expects a value; an empty Optional
        // would throw NoSuchElementException.
        Player targetPlayer = args.<Player>getOne("player").get();
        PUser target = Plugin.instance.userManager.getUser(targetPlayer);
        user.requestFriend(player.getName(), target);
    }
}
