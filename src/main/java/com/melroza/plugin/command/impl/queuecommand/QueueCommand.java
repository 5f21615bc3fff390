/*
 * Parent command for the queued-command tools, reached as queuecommand, qcommand or qcmd. The add,
 * forcecheck and info subcommands attach to it through parent = QueueCommand.class.
 */
package com.melroza.plugin.command.impl.queuecommand;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.command.BaseCommand;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;

@Command(
        aliases = {"queuecommand", "qcommand", "qcmd"},
        permission = "melroza.command.queuecommand"
)
public class QueueCommand extends BaseCommand {

    public QueueCommand(CommandMain main) {
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.GHOST);
        }});
    }

}
