/*
 * Creates a named home at the caller's current position and world for this server, after a chain
 * of guards that each reply with a language message and stop. The guards check the reserved name
 * "*", the home limit, and whether the player stands inside a kingdom that is not their own. Only
 * the first failing guard reports, so their order decides which message a player sees.
 */
package com.melroza.plugin.command.impl.homes.subcommand;

import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.homes.Homes;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = { "set", "create" },
        parent = Homes.class,
        onlyForPlayers = true,
        permission = "melroza.command.home.set"
)
public class Set extends BaseCommand {

    public Set() {
        super(Plugin.instance, ListUtils.of(ServerType.KINGDOMS, ServerType.RESOURCE, ServerType.SPAWN));
    }

    @Override
    public List<CommandElement> getArgs() {
        return ListUtils.of(GenericArguments.string(Text.of("name")));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        String name = args.<String>getOne("name").orElseThrow(NullPointerException::new);
        // "*" is reserved because Delete treats it as delete-all.
        if(name.equals("*")){
            player.sendMessage(Text.of(Plugin.instance.lang.reservedHomeName));
            return;
        }
        PUser user = Plugin.instance.userManager.getUser(player.getUniqueId());

        // The limit is inclusive: with 3 homes and getMaxHomes returning 3, the test 3 >= 3
        // refuses a fourth.
        if (user.getHomes().size() >= Plugin.instance.userManager.getMaxHomes(player)) {
            player.sendMessage(Text.of(Plugin.instance.lang.maxNumberOfHomes));
            return;
        }
        // A null result means no kingdom was found for the player's position, so homes outside
        // kingdoms are allowed; inside one, the UUID must equal user.kingdomUuid.
        UUID kingdomUUID = Plugin.instance.kingdomsManager.getKingdomPlayerIsIn(player.getUniqueId());
        if (kingdomUUID != null &&
                (user.kingdomUuid == null || !user.kingdomUuid.equals(kingdomUUID))) {
            player.sendMessage(Text.of(Plugin.instance.lang.cannotSetHomeInOthersKingdoms));
            return;
        }

        // The position is stored as x, y and z plus the world name, together with the ID from
        // getServerID.
        try {
            user.createHome(name,Plugin.instance.getServerID(),
                    new SerializableLocation(player.getLocation().getPosition().getX(),
                        player.getLocation().getPosition().getY(),
                        player.getLocation().getPosition().getZ(),
                        player.getWorld().getName()));
        }catch (IllegalArgumentException e){
            // A duplicate name is recognised only by the exact exception message "Home already
            // exists" from createHome.
            if(e.getMessage().equals("Home already exists")){
                player.sendMessage(Text.of(Plugin.instance.lang.alreadyHaveHomeWithTheSameName));
                return;
            }
        }

        player.sendMessage(Text.of(Plugin.instance.lang.homeCreated));

    }
}
