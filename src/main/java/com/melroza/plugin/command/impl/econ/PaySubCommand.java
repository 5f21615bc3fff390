/*
 * Registers pay a second time, as a child of the money command, reusing PayCommand's arguments,
 * permission and logic unchanged.
 */
package com.melroza.plugin.command.impl.econ;

import com.melroza.plugin.command.impl.econ.subcommand.PayCommand;

import dev.lightdream.commandmanager.annotation.Command;

@Command(
        aliases = "pay",
        parent = MoneyCommand.class,
        onlyForPlayers = true,
        permission = "melroza.command.money.pay"
)
public class PaySubCommand extends PayCommand { }
