/*
 * Parent node for the kingdom member subcommands add, list and remove. It registers under
 * KingdomCommand with the aliases members and member, and overrides no arguments or execution
 * itself.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand.member;

import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.kingdom_management.KingdomCommand;

import dev.lightdream.commandmanager.annotation.Command;

@Command(aliases = {"members", "member"}, onlyForPlayers = true, parent = KingdomCommand.class, permission = "melroza.command.kingdom.members")
public class MembersCommand extends BaseCommand {
    public MembersCommand() {
        super(Plugin.instance, false);
    }
}
