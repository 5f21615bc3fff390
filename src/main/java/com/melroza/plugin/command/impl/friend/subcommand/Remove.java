/*
 * Handles the friend remove subcommand. Both the caller and the named online player are resolved
 * to PUser objects through userManager, and the caller's user then drops the target. Nothing is
 * sent back to the player from this method.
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
        aliases = "remove",
        parent = Friend.class,
        onlyForPlayers = true,
        permission = "melroza.command.friend.remove")
public class Remove extends BaseCommand {
    public Remove() {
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
        // get() assumes the required player argument parsed; otherwise it throws
        // NoSuchElementException before any user is looked up or changed.
        Player targetPlayer = args.<Player>getOne("player").get();
        PUser target = Plugin.instance.userManager.getUser(targetPlayer);
        // Both users are changed by this call: each leaves the other's friends.
        user.removeFriend(target);
    }
}
