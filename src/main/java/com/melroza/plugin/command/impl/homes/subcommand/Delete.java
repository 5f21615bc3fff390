/*
 * Removes one named home, or every home when the name is "*", from the caller's PUser record, and
 * replies with a language message for each outcome. Set refuses "*" as a home name, so the
 * wildcard cannot match a home created through that subcommand.
 */
package com.melroza.plugin.command.impl.homes.subcommand;

import com.melroza.common.dto.data.generic.SerializableList;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.homes.Homes;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = { "delete", "unset" },
        parent = Homes.class,
        onlyForPlayers = true,
        permission = "melroza.command.home.delete"
)
public class Delete extends BaseCommand {

    public Delete() {
        super(Plugin.instance, ListUtils.of(ServerType.KINGDOMS, ServerType.RESOURCE, ServerType.SPAWN));
    }

    @Override
    public List<CommandElement> getArgs() {
        return ListUtils.of(GenericArguments.string(Text.of("name")));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        String name = args.<String>getOne("name").orElseThrow(NullPointerException::new);

        PUser user = Plugin.instance.userManager.getUser(player.getUniqueId());

        // "*" replaces the whole homes list with a new empty SerializableList instead of deleting
        // entries one by one; the confirmation is sent before the list is swapped.
        if(name.equals("*")){
            player.sendMessage(Text.of(Plugin.instance.lang.allHomesDeleted));
            user.homes = new SerializableList<>();
            return;
        }

        // Checking getHome first gives an unknown name the noHome reply instead of passing it to
        // deleteHome.
        if (user.getHome(name) == null) {
            player.sendMessage(Text.of(Plugin.instance.lang.noHome));
            return;
        }
        user.deleteHome(name);
        player.sendMessage(Text.of(Plugin.instance.lang.homeDeleted));
    }
}
