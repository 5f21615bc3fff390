// Stand-in for Minecraft 1.12.2's ServerStatusResponse (the server-list ping answer; the host's ping response extends it).
package net.minecraft.network;

public class ServerStatusResponse {
    private Players players;

    public void func_151319_a(Players players) { this.players = players; }

    public Players func_151318_b() { return players; }

    /**
     * This stub holds only the two counts, whereas Minecraft's also carries a sample of player
     * profiles.
     */
    public static class Players {
        private final int maxPlayers;
        private final int onlinePlayerCount;

        public Players(int maxPlayers, int onlinePlayerCount) {
            this.maxPlayers = maxPlayers;
            this.onlinePlayerCount = onlinePlayerCount;
        }

        public int func_151332_a() { return maxPlayers; }

        public int func_151333_b() { return onlinePlayerCount; }

        @Override
        public String toString() { return onlinePlayerCount + "/" + maxPlayers; }
    }
}
