/*
 * Holds the player-facing texts of the plugin on top of CommonLang, one public field per message,
 * each with its default wording. The String fields have a TextFormatting colour joined in front,
 * so their colour is fixed in the text itself. The MessageBuilder fields carry plain text with no
 * colour code, and some of them contain percent-delimited tokens such as %player%, %amount%,
 * %home% and %world%. The fields are neither final nor static, so each Lang instance has its own
 * copy that can be replaced.
 */
package com.melroza.plugin.config;

import com.melroza.common.config.CommonLang;

import dev.lightdream.messagebuilder.MessageBuilder;

import net.minecraft.util.text.TextFormatting;

public class Lang extends CommonLang {
    /**
     * The colour code becomes part of the String at construction, so changing the colour means
     * changing the text here.
     */
    public String transferring = "" + TextFormatting.GOLD + "Transferring...";
    public String commandWrongServer = "" + TextFormatting.RED + "This command can not be executed on this type of server";

    public String transferTimeout = "" + TextFormatting.RED + "The transfer has timed out. Aborting...";
    public String notPermitted = "" + TextFormatting.RED + "This transfer is not permitted";

    public String alreadyHaveKingdom=""+TextFormatting.RED+"You already have a kingdom!";
    public String firstCreateKingdom=""+TextFormatting.GOLD+"First create a kingdom using /createkingdom!";

    public String creatingYourKingdom = "" + TextFormatting.GREEN + "Creating your kingdom...";
    /**
     * The five seconds exist only in this text; nothing in this class sets or reads a delay.
     */
    public String kingdomCreationDone=""+TextFormatting.GREEN+"Successfully generated your new kingdom! You will be teleported there in 5 seconds.";
    public String kingdomCreationErrorNoAvailableServers=""+TextFormatting.RED+"ERROR creating your kingdom: couldn't find available server.";
    public String kingdomGenerationError=""+TextFormatting.RED+"ERROR creating your kingdom: couldn't generate.";
    /**
     * The field name says teleported back, while the text only says the border can't be left.
     */
    public String teleportedBackWithinBorder =""+TextFormatting.RED+"You can not leave the border of the kingdom!";


    public String alreadyInThatKingdom=""+TextFormatting.RED+"You are already in that kingdom!";
    public String theyDontHaveAKingdom=""+TextFormatting.RED+"That player hasn't created a kingdom yet!";
    public String noAccessToKingdom=""+TextFormatting.RED+"You haven't been given visit access to this kingdom!";
    public String bannedFromKingdom=""+TextFormatting.RED+"You are banned from accessing this kingdom!";

    /**
     * %player% stays in the text literally as written here; this class puts no name into it.
     */
    public MessageBuilder tpaRequest=new MessageBuilder("%player% has requested to teleport to you. Use /ktpaccept to accept.");

    public MessageBuilder kingdomLocationFailed = new MessageBuilder("Kingdom localisation failed, please try again later or contact an administrator");
    public String alreadyInWorld=""+TextFormatting.RED+"You are already in that world!";

    public MessageBuilder homeSetInOtherKingdom=new MessageBuilder("Your home was set in someone else's kingdom. Canceling the teleportation and deleting the home");

    /**
     * %home% is kept as a literal token in the default text.
     */
    public MessageBuilder teleportingHome=new MessageBuilder("Teleporting to home %home%...");

    public MessageBuilder joinKitCanNotBeRedeemed=new MessageBuilder("Join kits can not be redeemed");

    public MessageBuilder kitNotFound=new MessageBuilder("Kit not found. If you think this is an error please contact an administrator");
    public MessageBuilder kitManagerNotFound=new MessageBuilder("Kit Manager not found. Please contact an administrator.");
    public MessageBuilder cannotRedeemKitYet = new MessageBuilder("You can't redeem this kit yet.");

    public MessageBuilder homeCreated=new MessageBuilder("Home created!");
    public MessageBuilder alreadyHaveHomeWithTheSameName = new MessageBuilder("You already have a home with that name!");
    public MessageBuilder cannotSetHomeInOthersKingdoms = new MessageBuilder("You can't set a home in others kingdoms!");
    public MessageBuilder maxNumberOfHomes=new MessageBuilder("You have reached the maximum amount of homes you can have!");
    public MessageBuilder reservedHomeName=new MessageBuilder("This is a reserved name.");
    public MessageBuilder homeDeleted=new MessageBuilder("Home deleted!");
    public MessageBuilder noHome=new MessageBuilder("You do not have a home with that name!");
    public MessageBuilder allHomesDeleted=new MessageBuilder("All homes have been deleted");

    /**
     * %amount% appears here and in depositGems and gemsAmount; this class fills none of them.
     */
    public MessageBuilder withdrawGems=new MessageBuilder("You have withdrew %amount% gems.");
    public MessageBuilder notEnoughGems=new MessageBuilder("You do not have enough gems.");
    public MessageBuilder depositGems=new MessageBuilder("You have deposited %amount% gems.");
    public MessageBuilder gemsAmount=new MessageBuilder("You have %amount% gems.");

    public MessageBuilder playerNotFound=new MessageBuilder("Player not found");
    public MessageBuilder teleportRequestSent=new MessageBuilder("Teleport request sent");
    public MessageBuilder cannotTeleportToYourself=new MessageBuilder("You can not teleport to yourself");

    /**
     * %world% is a literal token inside the default text.
     */
    public MessageBuilder onlyInWorld=new MessageBuilder("You can only do this in %world%");
}
