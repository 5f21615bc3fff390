// Replacement for the dev.lightdream commandmanager library: the command manager's own messages (part of the plugin's lang file).
package dev.lightdream.commandmanager.dto;

public class CommandLang {
    public String noPermission = "§cYou do not have permission to use this command.";
    public String onlyForPlayers = "§cThis command can only be used by players.";
    public String onlyForConsole = "§cThis command can only be used from the console.";
    public String commandError = "§cAn error occurred while running this command.";
    public String usage = "§6Usage:";
}
