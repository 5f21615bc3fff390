// Replacement for the dev.lightdream commandmanager library: what a plugin main offers the command manager.
package dev.lightdream.commandmanager;

import dev.lightdream.commandmanager.dto.CommandLang;
import dev.lightdream.commandmanager.manager.CommandManager;

public interface CommandMain {

    CommandManager getCommandManager();

    /** Package whose @Command classes (subpackages included) are registered. */
    String getPackageName();

    /** Messages of the command manager; a plugin whose lang extends CommandLang returns it. */
    default CommandLang getLang() {
        return new CommandLang();
    }
}
