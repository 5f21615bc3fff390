/*
 * Root "friends" / "friend" command, limited to players and declaring no permission; accept, add
 * and remove attach to it as subcommands.
 */
package com.melroza.plugin.command.impl.friend;

import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;

import dev.lightdream.commandmanager.annotation.Command;

@Command(
        aliases = {"friends", "friend"},
        onlyForPlayers = true
)
public class Friend extends BaseCommand {
    public Friend() {
        super(Plugin.instance, false);
    }
}
