// Host example: a stand-in of the Sponge server the plugin runs in; its console also stands for the players' clients.
package host;

import com.flowpowered.math.vector.Vector3d;
import com.flowpowered.math.vector.Vector3i;
import com.ichorpowered.protocolcontrol.service.ProtocolService;
import com.melroza.melroza.core.network.packet.server.RemoveGemPacket;
import com.melroza.melroza.core.network.packet.server.enchant.ResetEnchantsPacket;
import com.mojang.authlib.GameProfile;
import com.pixelmongenerations.common.entity.npcs.EntityNPC;
import dev.lightdream.customgui.manager.PacketManager;
import dev.lightdream.redismanager.RedisMain;
import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraft.network.ServerStatusResponse;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.Entity;
import org.spongepowered.api.entity.Transform;
import org.spongepowered.api.event.Event;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.text.action.ClickAction;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;
import org.spongepowered.common.scheduler.SpongeScheduler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One game server in a folder. Console lines (see line()): "/cmd" as the console, "NAME /cmd", "NAME text",
 * connect/disconnect, GUI clicks, client packets and the player actions the plugin's event handlers react to.
 */
public final class GameServer {
    public static final String PLUGIN_CLASS = "com.melroza.plugin.Plugin";

    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    public final File folder;
    final Permissions permissions;
    HostWorld world;
    HostServer server;
    HostMinecraftServer minecraft;
    volatile ProtocolService protocol;
    Object plugin;
    private volatile boolean stopped;

    private GameServer(File folder) {
        this.folder = folder;
        this.permissions = new Permissions(folder);
    }

    /** Starts a game server in the folder (sets user.dir to it) and posts GameStartedServerEvent. */
    public static GameServer start(File folder) {
        File dir = folder.getAbsoluteFile();
        System.setProperty("user.dir", dir.getPath());
        GameServer game = new GameServer(dir);
        SpongeScheduler.getInstance().callOnMainAndWait(game::boot);
        return game;
    }

    public static void main(String[] args) throws Exception {
        GameServer game = start(new File(System.getProperty("user.dir")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String l; (l = in.readLine()) != null; ) {
            game.line(l);
            if (game.stopped) break;
        }
        game.stop();
        System.exit(0);
    }

    private void boot() {
        Sponge.reset();
        new File(folder, "world/region").mkdirs();
        world = new HostWorld("world", new Vector3i(0, 64, 0));
        server = new HostServer(new HostConsole(this), world);
        minecraft = new HostMinecraftServer(world);
        FMLCommonHandler.instance().setMinecraftServerInstance(minecraft);
        Sponge.setServer(server);
        Sponge.setTeleportHelper(new HostTeleportHelper());
        // The world's clock goes up by one every tick, as a Minecraft world's time does.
        Task.builder().execute(() -> world.func_72877_b(world.func_72820_D() + 1)).intervalTicks(1).name("world time").submit(this);
        try {
            // The maker's client mod registers its items (melroza:pokegem, the books) at start-up.
            Class.forName("com.melroza.melroza.core.registry.NinjaItems", true, Thread.currentThread().getContextClassLoader());
            Class<?> type = Class.forName(PLUGIN_CLASS, true, Thread.currentThread().getContextClassLoader());
            org.spongepowered.api.plugin.Plugin meta = type.getAnnotation(org.spongepowered.api.plugin.Plugin.class);
            if (meta == null) throw new IllegalStateException(PLUGIN_CLASS + " has no @Plugin annotation");
            plugin = type.getConstructor().newInstance();
            protocol = new ProtocolService();
            Sponge.getServiceManager().setProvider(plugin, ProtocolService.class, protocol);
            Sponge.getEventManager().registerListeners(plugin, plugin);
            print("Loaded plugin " + meta.id() + " (" + meta.name() + ")");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plugin", e);
        }
        Sponge.getEventManager().post(new HostEvents.Started());
        print("Server started in " + folder);
    }

    /** Prints a line (to System.out and to output()). */
    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** A text as a client shows it: its content, then what clicking it runs ("[click: /CMD]"), if anything. */
    static String shown(Text text) {
        return text.toPlain() + text.getClickAction().map(a -> " [click: " + (a instanceof ClickAction.ExecuteCallback
                ? ((ClickAction.ExecuteCallback) a).getCommand() : a.getResult()) + "]").orElse("");
    }

    /** Everything printed so far, one entry a line. */
    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    public HostServer server() {
        return server;
    }

    public HostWorld world() {
        return world;
    }

    public Object plugin() {
        return plugin;
    }

    /** Handles one console line on the main thread and returns when it is done. */
    public void line(String consoleLine) {
        String l = consoleLine.trim();
        if (l.isEmpty() || stopped) return;
        if (l.equals("stop")) {
            stop();
            return;
        }
        SpongeScheduler.getInstance().callOnMainAndWait(() -> {
            try {
                handle(l);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                print("Bad console line '" + l + "': " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                print("Error in '" + l + "': " + e);
            }
        });
    }

    /** Posts GameStoppingServerEvent (players still online), then shuts the server down. */
    public void stop() {
        if (stopped) return;
        SpongeScheduler.getInstance().callOnMainAndWait(() -> {
            Sponge.getEventManager().post(new HostEvents.Stopping());
            for (org.spongepowered.api.entity.living.player.Player p : server.getOnlinePlayers()) {
                HostPlayer hp = (HostPlayer) p;
                hp.connection().closed = true;
                hp.online = false;
                server.remove(hp);
            }
            // Players are only closed and removed here without a kick message, whereas a Minecraft
            // server shutting down kicks each online player with a shutdown reason.
            minecraft.playerList.func_181057_v().clear();
            print("Server stopped");
        });
        stopped = true;
        if (plugin instanceof RedisMain && ((RedisMain) plugin).getRedisManager() != null) {
            ((RedisMain) plugin).getRedisManager().close();
        }
        unregisterForgeListeners();
        SpongeScheduler.getInstance().shutdown();
    }

    /** The plugin's Forge listeners must not outlive it (the Forge bus is static). */
    private void unregisterForgeListeners() {
        if (plugin == null) return;
        for (Field f : plugin.getClass().getFields()) {
            try {
                Object value = f.get(plugin);
                if (value != null && !f.getType().isPrimitive()) MinecraftForge.EVENT_BUS.unregister(value);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    private void handle(String l) {
        String[] a = l.split("\\s+");
        if (l.startsWith("/")) {
            Sponge.getCommandManager().process(server.getConsole(), l.substring(1));
            return;
        }
        switch (a[0]) {
            case "connect": connect(a[1]); return;
            case "disconnect": disconnect(player(a[1]), "left"); return;
            case "list": print("Online: " + server.getOnlinePlayers()); return;
            case "setblock": setBlock(a); return;
            case "ping": ping(); return;
            default:
        }
        if (a.length < 2) {
            print("Unknown console line: " + l);
            return;
        }
        if (!Arrays.asList("click", "close", "packet", "rightclick", "break", "placeblock", "move", "drop", "respawn", "fish",
                "hook", "give", "place", "hold", "inv").contains(a[0])) {
            HostPlayer p = player(a[0]);
            if (p == null) return;
            String rest = l.substring(a[0].length()).trim();
            if (rest.startsWith("/")) Sponge.getCommandManager().process(p, rest.substring(1));
            else chat(p, rest);
            return;
        }
        HostPlayer p = player(a[1]);
        if (p == null) return;
        switch (a[0]) {
            case "click": PacketManager.execute(a.length > 2 ? a[2] : "", p); break;
            case "close": close(p); break;
            case "packet": packet(p, a); break;
            case "rightclick": rightClick(p, pos(a, 2)); break;
            case "break": breakBlock(p, pos(a, 2)); break;
            case "placeblock": placeBlock(p, pos(a, 2), block(a[5])); break;
            case "move": move(p, a); break;
            case "drop": drop(p, Integer.parseInt(a[2])); break;
            case "respawn": respawn(p, a); break;
            case "fish": fish(p, a); break;
            case "hook": hook(p, a.length > 2 ? a[2] : "npc"); break;
            case "give": give(p, a); break;
            case "place": moveStack(p, Integer.parseInt(a[2]), Integer.parseInt(a[3])); break;
            case "hold": p.heldSlot = Integer.parseInt(a[2]); print(p.getName() + " holds slot " + p.heldSlot); break;
            case "inv": inventory(p); break;
            default:
        }
    }

    private HostPlayer player(String name) {
        HostPlayer p = server.player(name).orElse(null);
        if (p == null) print(name + " is not online");
        return p;
    }

    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void connect(String name) {
        if (server.player(name).isPresent()) {
            print(name + " is already online");
            return;
        }
        // Every player gets the offline-mode UUID built from the name, as an offline-mode server
        // does; an online-mode Minecraft server would take the UUID from the authenticated profile
        // instead.
        HostPlayer p = new HostPlayer(this, minecraft, world, new GameProfile(offlineUuid(name), name));
        HostConnection connection = new HostConnection(this, minecraft, p);
        p.place(world, world.getSpawnPosition().toDouble().add(0.5, 0, 0.5));
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ServerConnectionFromClientEvent(connection));
        if (connection.kicked) return;
        p.online = true;
        server.add(p);
        minecraft.playerList.func_181057_v().add(p);
        print(name + " logged in");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        if (!p.online) return;
        HostEvents.Join join = new HostEvents.Join(p, Text.of("\u00a7e" + name + " joined the game"));
        Sponge.getEventManager().post(join);
        if (!join.isMessageCancelled()) broadcast(join.getMessage());
    }

    /** Disconnects now when on the main thread, else as soon as the main thread is free. */
    void disconnectLater(HostPlayer p) {
        if (SpongeScheduler.getInstance().isMainThread()) disconnect(p, "left");
        else SpongeScheduler.getInstance().runOnMain(() -> disconnect(p, "left"));
    }

    private void disconnect(HostPlayer p, String how) {
        if (p == null || !p.online) return;
        HostEvents.Disconnect event = new HostEvents.Disconnect(p, Text.of("\u00a7e" + p.getName() + " left the game"));
        Sponge.getEventManager().post(event);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        p.online = false;
        p.connection().closed = true;
        server.remove(p);
        minecraft.playerList.func_181057_v().remove(p);
        print(p.getName() + " logged out");
        if (!event.isMessageCancelled()) broadcast(event.getMessage());
    }

    private void broadcast(Text text) {
        for (org.spongepowered.api.entity.living.player.Player p : server.getOnlinePlayers()) p.sendMessage(text);
    }

    private void chat(HostPlayer p, String message) {
        ITextComponent component = new TextComponentString("<" + p.getName() + "> " + message);
        ServerChatEvent event = new ServerChatEvent(p, message, component);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        for (org.spongepowered.api.entity.living.player.Player o : server.getOnlinePlayers()) {
            ((HostPlayer) o).func_145747_a(event.getComponent());
        }
    }

    private void close(HostPlayer p) {
        String executor = p.connection().closeExecutor;
        p.connection().closeExecutor = null;
        p.func_71053_j();
        print(p.getName() + " closed the screen");
        PacketManager.execute(executor == null ? "" : executor, p);
    }

    private void packet(HostPlayer p, String[] a) {
        if (a[2].equals("removegem")) new RemoveGemPacket(p.getUniqueId(), Integer.parseInt(a[3])).handle();
        else if (a[2].equals("resetenchants")) new ResetEnchantsPacket(p.getUniqueId()).handle();
        else print("Unknown packet " + a[2]);
    }

    private static Vector3i pos(String[] a, int i) {
        return new Vector3i(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private Block block(String id) {
        Block b = Block.func_149684_b(id);
        if (b == null) throw new IllegalArgumentException("unknown block " + id);
        return b;
    }

    private Location<World> at(Vector3i pos) {
        return new Location<>(world, pos);
    }

    private String describe(Vector3i pos) {
        return world.getBlockType(pos.getX(), pos.getY(), pos.getZ()).getId() + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    private void setBlock(String[] a) {
        Vector3i pos = pos(a, 1);
        world.func_175656_a(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), block(a[4]).func_176223_P());
        print("Set " + describe(pos));
    }

    private void rightClick(HostPlayer p, Vector3i pos) {
        String what = describe(pos);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, new BlockPos(pos.getX(), pos.getY(), pos.getZ())))) {
            print(p.getName() + " right-clicked " + what + ": cancelled by a Forge listener");
            return;
        }
        boolean refused = Sponge.getEventManager().post(new HostEvents.Secondary(p, at(pos)));
        print(p.getName() + " right-clicked " + what + (refused ? ": refused" : ""));
    }

    private void breakBlock(HostPlayer p, Vector3i pos) {
        String what = describe(pos);
        if (Sponge.getEventManager().post(new HostEvents.Break(p))) {
            print(p.getName() + " could not break " + what);
            return;
        }
        // Breaking only sets the block to air (block id 0) and spawns no drops, whereas a survival
        // break in Minecraft drops the block's items.
        world.func_175656_a(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), Block.func_149729_e(0).func_176223_P());
        print(p.getName() + " broke " + what);
    }

    private void placeBlock(HostPlayer p, Vector3i pos, Block block) {
        String where = pos.getX() + " " + pos.getY() + " " + pos.getZ();
        if (Sponge.getEventManager().post(new HostEvents.Place(p))) {
            print(p.getName() + " could not place " + block + " at " + where);
            return;
        }
        // The block is set without taking an item from the player's hand, unlike Minecraft, where
        // placing a block uses up one of the held stack.
        world.func_175656_a(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), block.func_176223_P());
        print(p.getName() + " placed " + block + " at " + where);
    }

    private void move(HostPlayer p, String[] a) {
        Location<World> to = new Location<>(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
        // The player is placed directly and no movement event is posted, unlike Sponge, which
        // fires MoveEntityEvent when a player moves.
        p.place(world, to.getPosition());
        print(p.getName() + " moved to " + to);
    }

    private void drop(HostPlayer p, int slot) {
        ItemStack stack = p.field_71071_by.func_70301_a(slot);
        if (stack.func_190926_b()) {
            print(p.getName() + " has nothing in slot " + slot);
            return;
        }
        if (Sponge.getEventManager().post(new HostEvents.Dispense(p))) {
            print(p.getName() + " could not drop " + stack);
            return;
        }
        // The slot is only cleared and no item entity appears in the world, unlike Minecraft,
        // where a dropped stack becomes an item entity.
        p.field_71071_by.func_70299_a(slot, ItemStack.field_190927_a);
        print(p.getName() + " dropped " + stack);
    }

    /** respawn NAME, or respawn NAME bed X Y Z. */
    private void respawn(HostPlayer p, String[] a) {
        boolean bed = a.length > 2 && a[2].equals("bed");
        Vector3d to = bed ? at(pos(a, 3)).getPosition() : world.getSpawnPosition().toDouble().add(0.5, 0, 0.5);
        HostEvents.Respawn event = new HostEvents.Respawn(p, bed,
                new Transform<>(p.getWorld(), p.getPosition()), new Transform<>(world, to));
        Sponge.getEventManager().post(event);
        print(p.getName() + " respawned" + (bed ? " at a bed" : ""));
        p.setLocation(new Location<>(event.getToTransform().getExtent(), event.getToTransform().getPosition()));
    }

    /** The item with the enchantment/level pairs found from a[enchantments] on. */
    private ItemStack stack(String id, int count, String[] a, int enchantments) {
        ItemStack stack = new ItemStack(item(id), count);
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = enchantments; i + 1 < a.length; i += 2) map.put(enchantment(a[i]), Integer.parseInt(a[i + 1]));
        if (!map.isEmpty()) EnchantmentHelper.func_82782_a(map, stack);
        return stack;
    }

    /** fish NAME ITEM [ENCHANTMENT LEVEL]... */
    private void fish(HostPlayer p, String[] a) {
        ItemStack stack = stack(a[2], 1, a, 3);
        EntityFishHook hook = new EntityFishHook(p);
        ItemFishedEvent event = new ItemFishedEvent(Collections.singletonList(stack), hook);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            print(p.getName() + "'s catch " + stack + " was cancelled");
            return;
        }
        // Each catch is added straight to the inventory, whereas in Minecraft the fished items
        // spawn as item entities that fly towards the player.
        for (ItemStack drop : event.getDrops()) {
            print(p.getName() + " fished up " + drop);
            p.func_191521_c(drop.func_77946_l());
        }
    }

    /** hook NAME npc|TYPE: the rod's hook catches a Pixelmon NPC or another entity, then the player reels in. */
    private void hook(HostPlayer p, String type) {
        net.minecraft.entity.Entity target = type.equals("npc") ? new EntityNPC(world) : new HostEntity(world, type);
        target.field_70165_t = p.field_70165_t;
        target.field_70163_u = p.field_70163_u;
        target.field_70161_v = p.field_70161_v;
        boolean cancelled = Sponge.getEventManager().post(new HostEvents.HookEntity(p, (Entity) target));
        print(p.getName() + (cancelled ? "'s hook on " + type + " was cancelled" : " reeled in " + type));
    }

    private Item item(String id) {
        Item item = Item.func_111206_d(id);
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    /** By id ("16") or translation key ("damage.all" or "enchantment.damage.all"). */
    private static Enchantment enchantment(String name) {
        if (name.matches("\\d+") && Enchantment.func_185262_c(Integer.parseInt(name)) != null) {
            return Enchantment.func_185262_c(Integer.parseInt(name));
        }
        for (Enchantment e : Enchantment.getAll()) {
            String key = e.func_77320_a();
            if (key.equalsIgnoreCase(name) || key.equalsIgnoreCase("enchantment." + name)) return e;
        }
        throw new IllegalArgumentException("unknown enchantment " + name);
    }

    /** give NAME ITEM [COUNT [ENCHANTMENT LEVEL]...] */
    private void give(HostPlayer p, String[] a) {
        ItemStack stack = stack(a[2], a.length > 3 ? Integer.parseInt(a[3]) : 1, a, 4);
        print("Gave " + stack + " to " + p.getName());
        p.func_191521_c(stack);
    }

    /** Picks up the stack in FROM and clicks it onto TO (stacks swap onto the cursor as in a client). */
    private void moveStack(HostPlayer p, int from, int to) {
        ItemStack picked = p.field_71071_by.func_70301_a(from);
        if (picked.func_190926_b()) {
            print(p.getName() + " has nothing in slot " + from);
            return;
        }
        p.field_71071_by.func_70299_a(from, ItemStack.field_190927_a);
        ItemStack there = p.field_71071_by.func_70301_a(to);
        p.field_71071_by.func_70299_a(to, picked);
        p.cursor = there;
        print(p.getName() + " put " + picked + " from slot " + from + " into slot " + to
                + (there.func_190926_b() ? "" : ", now holding " + there + " on the cursor"));
    }

    private void inventory(HostPlayer p) {
        int n = 0;
        for (int i = 0; i < p.field_71071_by.func_70302_i_(); i++) {
            ItemStack s = p.field_71071_by.func_70301_a(i);
            if (s.func_190926_b()) continue;
            print("[" + p.getName() + " inventory] slot " + i + ": " + s);
            n++;
        }
        if (!p.cursor.func_190926_b()) print("[" + p.getName() + " inventory] cursor: " + p.cursor);
        if (n == 0 && p.cursor.func_190926_b()) print("[" + p.getName() + " inventory] empty");
    }

    private void ping() {
        HostEvents.StatusResponse response = new HostEvents.StatusResponse();
        // The maximum is fixed at 20 here, while a Minecraft server reads its maximum player count
        // from its server.properties file.
        response.func_151319_a(new ServerStatusResponse.Players(20, server.getOnlinePlayers().size()));
        Sponge.getEventManager().post(new HostEvents.Ping(response));
        ServerStatusResponse.Players players = response.func_151318_b();
        print("Server list ping: " + players.func_151333_b() + "/" + players.func_151332_a() + " players");
    }

    /** For tests: posts a Sponge event as the host would. */
    public boolean post(Event event) {
        return Sponge.getEventManager().post(event);
    }
}
