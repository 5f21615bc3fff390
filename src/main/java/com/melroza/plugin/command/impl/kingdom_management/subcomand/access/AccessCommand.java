/*
 * Parent node that groups the kingdom access subcommands under the kingdom command; it has only a
 * constructor, which passes the plugin instance and false to BaseCommand.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand.access;

import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.kingdom_management.KingdomCommand;

import dev.lightdream.commandmanager.annotation.Command;

@Command(
        aliases = "access",
        onlyForPlayers = true,
        parent = KingdomCommand.class,
        permission = "melroza.command.kingdom.access"
)
public class AccessCommand extends BaseCommand {

    public AccessCommand() {
        super(Plugin.instance, false);
    }
}
