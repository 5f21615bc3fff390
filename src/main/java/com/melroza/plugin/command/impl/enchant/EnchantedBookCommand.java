/*
 * Registers the root "enchantedbook" / "enchanted-book" command under the enchant permission,
 * enabled on every ServerType; the give subcommand names it as its parent.
 */
package com.melroza.plugin.command.impl.enchant;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.Arrays;

@Command(aliases = {"enchantedbook", "enchanted-book"}, permission = "melroza.command.enchant")
public class EnchantedBookCommand extends BaseCommand {
    public EnchantedBookCommand() {
        super(Plugin.instance, Arrays.asList(ServerType.values()));
    }
}
