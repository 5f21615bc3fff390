/*
 * Holds one player's saved profile: identity, current and previous kingdom, currency, per-kingdom
 * logout spots, queued commands, player data, homes, friends, settings, free-form JSON data and
 * kit cooldowns. The home, settings and kit mutators call save() after each change, while setData
 * does not. Private ensure helpers replace a missing homes list, settings map or kit map before
 * use. Equality depends on uuid alone.
 */
package com.melroza.common.dto.database;

import com.melroza.common.CommonMain;
import com.melroza.common.dto.data.Home;
import com.melroza.common.dto.data.currency.CurrencyHolder;
import com.melroza.common.dto.data.generic.QueuedCommand;
import com.melroza.common.dto.data.generic.SerializableList;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.generic.SerializableMap;
import com.melroza.common.dto.data.generic.SerializableOffsetDateTime;
import com.melroza.common.dto.data.player.PokemonData;
import com.melroza.common.dto.data.player.VanillaPlayerData;
import com.melroza.common.dto.database.generic.CopyableDatabaseEntry;
import com.melroza.common.dto.database.generic.PFriend;
import com.melroza.common.dto.interfaces.IHasPermission;
import com.melroza.common.dto.interfaces.IPermissionContainer;
import com.melroza.common.enums.RelationshipValue;
import com.melroza.common.enums.SettingType;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class PUser implements CopyableDatabaseEntry<PUser>, IPermissionContainer, PFriend {
    public UUID uuid;
    public String lastKnownName;
    public @Nullable UUID kingdomUuid;
    public @Nullable UUID previousKingdomUuid;
    public CurrencyHolder currencyHolder;
    public SerializableMap<UUID, SerializableLocation> kingdomLogoutLocations;
    public SerializableList<QueuedCommand> queuedCommands;
    public SerializableOffsetDateTime firstJoined;
    public VanillaPlayerData vanillaPlayerData;
    public PokemonData pokemonData;
    public SerializableMap<String, String> customData;
    public SerializableMap<SettingType, RelationshipValue> settings;
    public SerializableList<Home> homes;
    /**
     * getFriends and getFriendRequests return these backing lists, so changes made through them
     * alter this user directly.
     */
    public SerializableList<UUID> friends = new SerializableList<>();
    public SerializableList<UUID> friendRequests = new SerializableList<>();

    /**
     * Maps a kit name to the epoch-millisecond time after which it can be redeemed again, not to a
     * duration.
     */
    public SerializableMap<String, Long> kitsCooldowns;

    public PUser() {}

    public PUser(UUID uuid, @Nullable UUID kingdomUuid, @Nullable UUID previousKingdomUuid, String lastKnownName, CurrencyHolder currencyHolder, SerializableMap<UUID, SerializableLocation> kingdomLogoutLocations, SerializableList<QueuedCommand> queuedCommands, SerializableOffsetDateTime firstJoined, VanillaPlayerData vanillaPlayerData, PokemonData pokemonData, SerializableMap<String, String> customData, SerializableList<Home> homes, SerializableMap<String, Long> kitsCooldowns) {
        this.uuid = uuid;
        this.lastKnownName = lastKnownName;
        this.kingdomUuid = kingdomUuid;
        this.previousKingdomUuid = previousKingdomUuid;
        this.currencyHolder = currencyHolder;
        this.queuedCommands = queuedCommands;
        this.firstJoined = firstJoined;
        this.kingdomLogoutLocations = kingdomLogoutLocations;
        this.vanillaPlayerData = vanillaPlayerData;
        this.pokemonData = pokemonData;
        this.customData = customData;
        this.homes = homes;

        // New users start with all eight listed settings set to EVERYBODY; the constructor takes
        // no settings argument.
        this.settings = new SerializableMap<SettingType, RelationshipValue>() {{
            this.put(SettingType.CHAT_MENTION, RelationshipValue.EVERYBODY);
            this.put(SettingType.DMS, RelationshipValue.EVERYBODY);
            this.put(SettingType.FRIEND_REQUESTS, RelationshipValue.EVERYBODY);
            this.put(SettingType.GIFTS, RelationshipValue.EVERYBODY);
            this.put(SettingType.PARTY_INVITE, RelationshipValue.EVERYBODY);
            this.put(SettingType.SEE_INVENTORY, RelationshipValue.EVERYBODY);
            this.put(SettingType.TELEPORTS, RelationshipValue.EVERYBODY);
            this.put(SettingType.TRADES, RelationshipValue.EVERYBODY);
        }};

        this.kitsCooldowns = kitsCooldowns;
    }

    public List<Home> getHomes() {
        ensureHomesNotNull();
        // Returns the live list, so adding or removing homes through it skips the save() that
        // createHome and deleteHome perform.
        return homes.list;
    }

    /**
     * Linear, case-sensitive search by exact name; returns the first match, or null when there is
     * none.
     */
    public Home getHome(String name) {
        ensureHomesNotNull();
        for (Home home : homes.list) {
            if (home.name.equals(name)) {
                return home;
            }
        }
        return null;
    }

    public void deleteHome(String name) {
        ensureHomesNotNull();
        // Removes every home with that name and saves even when none matched.
        homes.list.removeIf(home -> home.name.equals(name));
        save();
    }

    /**
     * Throws IllegalArgumentException for a duplicate name before anything is added, so homes
     * created here keep unique names; save runs only after a successful add.
     */
    public void createHome(String name, String serverID, SerializableLocation location) throws IllegalArgumentException {
        ensureHomesNotNull();
        if (getHome(name) != null) {
            throw new IllegalArgumentException("Home already exists");
        }
        homes.add(new Home(name, serverID, location));
        save();
    }

    private void ensureHomesNotNull() {
        if (homes == null) {
            homes = new SerializableList<>();
        }
    }

    public RelationshipValue getRelationshipWithUser(PUser user) {
        // Only friendship is checked, so the result is FRIENDS or NOBODY and never EVERYBODY.
        if (isFriend(user)) return RelationshipValue.FRIENDS;
        return RelationshipValue.NOBODY;
    }

    /**
     * A null map is rebuilt with six defaults. The loop then gives EVERYBODY to each type from
     * SettingType.getSettingTypes() that is still missing, which also covers types such as
     * TELEPORTS and TRADES when that list includes them.
     */
    private void ensureSettingsNotNull() {
        if (settings == null) {
            settings = new SerializableMap<SettingType, RelationshipValue>() {{
                this.put(SettingType.CHAT_MENTION, RelationshipValue.EVERYBODY);
                this.put(SettingType.DMS, RelationshipValue.EVERYBODY);
                this.put(SettingType.FRIEND_REQUESTS, RelationshipValue.EVERYBODY);
                this.put(SettingType.GIFTS, RelationshipValue.EVERYBODY);
                this.put(SettingType.PARTY_INVITE, RelationshipValue.EVERYBODY);
                this.put(SettingType.SEE_INVENTORY, RelationshipValue.EVERYBODY);
            }};
        }
        // Fill in any setting type missing from older saved data
        for (SettingType value : SettingType.getSettingTypes()) {
            if (settings.get(value) == null) {
                settings.put(value, RelationshipValue.EVERYBODY);
            }
        }
    }

    public void setSetting(SettingType setting, RelationshipValue value) {
        ensureSettingsNotNull();
        settings.put(setting, value);
        save();
    }

    public RelationshipValue getSetting(SettingType setting) {
        ensureSettingsNotNull();
        // After ensureSettingsNotNull, this default is reached only for a type absent from
        // getSettingTypes(), and it is EVERYBODY as well.
        return settings.getOrDefault(setting, RelationshipValue.EVERYBODY);
    }

    @Override
    public boolean hasPermission(IHasPermission permission) {
        List<String> permissions = getPermissions();
        if (permissions.contains("*"))
            return true;
        return permissions.contains(permission.getPermission());
    }

    public List<String> getPermissions() {
        return Arrays.asList("*");
    }

    @Override
    public void copy(PUser entity) {
        entity.uuid = uuid;
        entity.lastKnownName = lastKnownName;
        entity.kingdomUuid = kingdomUuid;
        entity.previousKingdomUuid = previousKingdomUuid;
        entity.vanillaPlayerData = vanillaPlayerData;
        entity.pokemonData = pokemonData;
        entity.customData = customData;
        entity.currencyHolder = currencyHolder;
        entity.kingdomLogoutLocations = kingdomLogoutLocations;
        entity.queuedCommands = queuedCommands;
        entity.firstJoined = firstJoined;
        entity.settings = settings;
        entity.homes = homes;
        entity.friends = friends;
        entity.friendRequests = friendRequests;
        entity.kitsCooldowns = kitsCooldowns;
    }

    /**
     * Returns null for an absent key; otherwise parses the stored JSON into clazz through
     * CommonMain.fromJson.
     */
    public <T> T getData(String key, Class<T> clazz) {
        String data = customData.get(key);
        if (data == null) return null;
        return CommonMain.fromJson(data, clazz);
    }

    /**
     * Stores the value serialized as JSON and, unlike the home, settings and kit methods, does not
     * call save().
     */
    public void setData(String key, Object data) {
        customData.put(key, CommonMain.toJson(data));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PUser) {
            return ((PUser) obj).uuid.equals(uuid);
        }
        return false;
    }

    public boolean hasHomeKingdom() {
        return kingdomUuid != null;
    }

    public boolean isHomeKingdom(UUID kingdom) {
        // Objects.equals treats two nulls as equal, so a user with no kingdom matches a null
        // argument.
        return Objects.equals(this.kingdomUuid, kingdom);
    }

    public boolean isHomeKingdom(PKingdom kingdom) {
        return Objects.equals(kingdomUuid, kingdom.uuid);
    }

    @Override
    public UUID getUUID() {
        return uuid;
    }

    @Override
    public List<UUID> getFriends() {
        return friends.list;
    }

    @Override
    public List<UUID> getFriendRequests() {
        return friendRequests.list;
    }

    private void ensureKitsNotNull() {
        if (kitsCooldowns == null) {
            kitsCooldowns = new SerializableMap<String, Long>();
        }
    }

    public void setKitsCooldown(String name, Long cooldown) {
        ensureKitsNotNull();
        long now = System.currentTimeMillis();
        // Stores an absolute expiry of now plus cooldown, clamped to Long.MAX_VALUE when the sum
        // would overflow. For example, now 1000 and cooldown 500 store 1500, while a cooldown of
        // Long.MAX_VALUE stores Long.MAX_VALUE. A null cooldown throws when it is unboxed.
        kitsCooldowns.put(name, cooldown > Long.MAX_VALUE - now ? Long.MAX_VALUE : cooldown + now);
        save();
    }

    public Long getKitsCooldown(String name) {
        ensureKitsNotNull();
        // Returns the stored expiry time rather than the time remaining, or null when no cooldown
        // was ever set for that kit.
        return kitsCooldowns.get(name);
    }

    public boolean canRedeemKit(String name) {
        ensureKitsNotNull();
        Long cooldown = kitsCooldowns.get(name);
        if (cooldown == null) {
            return true;
        }
        // A kit is redeemable only once the current time is strictly past the expiry, so at that
        // exact millisecond it is still blocked; a Long.MAX_VALUE expiry never clears.
        return cooldown < System.currentTimeMillis();
    }

}
