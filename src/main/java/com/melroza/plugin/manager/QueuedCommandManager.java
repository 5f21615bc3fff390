/*
 * Runs each online player's queued commands once a minute, using the same execute-then-clear steps
 * as the post-login task in ForgeEventManager. The repeating task is submitted in the constructor,
 * so creating an instance is what starts it.
 */
package com.melroza.plugin.manager;

import com.melroza.common.dto.data.generic.SerializableList;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;

import java.util.concurrent.TimeUnit;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.scheduler.Task;

public class QueuedCommandManager {

    public QueuedCommandManager() {
        Task.builder().execute(this::checkQueuedCommands).interval(1, TimeUnit.MINUTES).submit(Plugin.instance);
    }

    public void checkQueuedCommands() {
        Sponge.getServer().getOnlinePlayers().forEach(player -> {
            PUser user = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());
            if (user.queuedCommands != null && user.queuedCommands.list.size() > 0) {
                //Run queued command
                user.queuedCommands.list.forEach(queuedCommand -> {
                            // Each command is run by the console or by the player, as
                            // executeAsConsole says.
                            Sponge.getCommandManager().process(queuedCommand.executeAsConsole ? Sponge.getServer().getConsole() : player, queuedCommand.command);
                        }
                );
                // Replacing the list with an empty one after the run keeps the next pass, or the
                // login task, from running the same commands again.
                user.queuedCommands = new SerializableList<>();
            }
        });
    }

}
