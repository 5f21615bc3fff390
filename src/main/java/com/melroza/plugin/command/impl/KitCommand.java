/*
 * Redeems a Nucleus kit for a player on KINGDOMS or SPAWN servers and tracks per-kit cooldowns on
 * the plugin's own user record. getArgs builds the kit choices from the Nucleus kit service.
 * executeCommand checks, in order, the stored cooldown, the kit service, the kit and the
 * nucleus.kits permission. It then records a cooldown in milliseconds before asking Nucleus to
 * give the kit. First-join kits are never handed out here, yet still get the largest cooldown
 * recorded.
 */
package com.melroza.plugin.command.impl;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;
import dev.lightdream.logger.Debugger;
import dev.lightdream.logger.Logger;

import io.github.nucleuspowered.nucleus.api.NucleusAPI;
import io.github.nucleuspowered.nucleus.api.nucleusdata.Kit;
import io.github.nucleuspowered.nucleus.api.service.NucleusKitService;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import lombok.SneakyThrows;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(aliases = "kit", onlyForPlayers = true, permission = "melroza.command.kit")
public class KitCommand extends BaseCommand {

    public KitCommand() {
        super(Plugin.instance, ListUtils.of(ServerType.KINGDOMS, ServerType.SPAWN));
    }

    @Override
    public List<CommandElement> getArgs() {
        Optional<NucleusKitService> kitServiceOpt = NucleusAPI.getKitService();
        HashMap<String, String> kitNames = new HashMap<>();

        // Without a kit service the choices map stays empty, so no kit name can be parsed.
        if (!kitServiceOpt.isPresent()) {
            Logger.warn(Plugin.instance.lang.kitManagerNotFound);
        } else {
            for (String kitName : kitServiceOpt.get().getKitNames()) {
                kitNames.put(kitName, kitName);
            }
        }

        return ListUtils.of(GenericArguments.choices(Text.of("kit"), kitNames));
    }

    @Override
    @SneakyThrows
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // A missing argument value throws a NullPointerException here.
        String kitName = (String) args.getOne("kit").orElseThrow(NullPointerException::new);
        PUser user = Plugin.instance.getUser(player.getUniqueId());

        // This runs before any kit lookup, so a player still on cooldown gets that message even
        // for a kit Nucleus no longer has.
        if (!user.canRedeemKit(kitName)) {
            player.sendMessage(Text.of(Plugin.instance.lang.cannotRedeemKitYet));
            return;
        }

        Optional<NucleusKitService> kitServiceOpt = NucleusAPI.getKitService();
        if (!kitServiceOpt.isPresent()) {
            player.sendMessage(Text.of(Plugin.instance.lang.kitManagerNotFound));
            return;
        }

        Optional<Kit> kitOpt = kitServiceOpt.get().getKit(kitName);
        if (!kitOpt.isPresent()) {
            player.sendMessage(Text.of(Plugin.instance.lang.kitNotFound));
            return;
        }

        if (!player.hasPermission("nucleus.kits." + kitName.toLowerCase())) {
            player.sendMessage(Text.of(TextFormatting.RED + "You don't have permission to redeem this kit."));
            return;
        }

        Kit kit = kitOpt.get();

        long cooldown = 0;
        Optional<Duration> cooldownOpt = kit.getCooldown();
        boolean canRedeem = true;
        if (cooldownOpt.isPresent()) {
            Debugger.log("Cooldown is present");
            long s = cooldownOpt.get().getSeconds();
            long ns = cooldownOpt.get().getNano();
            // Whole seconds take priority and any fractional part is dropped: 90.5 s stores 90000.
            if (s != 0) {
                cooldown = s * 1000;
            } else {
                // Nanoseconds are stored as milliseconds too, so 0.5 s becomes 500.
                cooldown = ns / 1000000;
            }
        }

        // Long.MAX_VALUE replaces any duration-based cooldown computed above.
        if (kit.isOneTime()) {
            Debugger.log("Kit is one time");
            cooldown = Long.MAX_VALUE;
        }

        if (kit.isFirstJoinKit()) {
            Debugger.log("Kit is first join kit");
            cooldown = Long.MAX_VALUE;
            canRedeem = false;
            player.sendMessage(Text.of(Plugin.instance.lang.joinKitCanNotBeRedeemed));
        }
        Debugger.log("Redeemed kit "+kitName+" for "+player.getName()+" with cooldown "+cooldown);
        // The cooldown is stored before redemption, and it is stored even when canRedeem is false.
        user.setKitsCooldown(kitName, cooldown);

        if (canRedeem) {
            kitServiceOpt.get().redeemKit(kitOpt.get(), player, false);
        }
    }
}
