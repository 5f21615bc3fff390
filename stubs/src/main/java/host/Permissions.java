// Host example: player permissions from permissions.json in the server folder.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * permissions.json: {"default": ["node", ...], "PlayerName": ["kingdoms-plugin.*", ...], "Admin": ["*"]}.
 * "default" applies to everyone; "a.b.*" grants a.b and everything below it; "*" grants all.
 * Read on every check, so tests may change the file while the server runs.
 */
public final class Permissions {
    private final File file;

    public Permissions(File folder) {
        this.file = new File(folder, "permissions.json");
    }

    public boolean has(String player, String node) {
        for (String granted : nodesOf(player)) {
            if (granted.equals("*") || granted.equalsIgnoreCase(node)) return true;
            if (granted.endsWith(".*")) {
                String prefix = granted.substring(0, granted.length() - 2).toLowerCase();
                String n = node.toLowerCase();
                if (n.equals(prefix) || n.startsWith(prefix + ".")) return true;
            }
        }
        return false;
    }

    private List<String> nodesOf(String player) {
        List<String> nodes = new ArrayList<>();
        if (!file.isFile()) return nodes;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getKey().equals("default") || e.getKey().equalsIgnoreCase(player)) {
                    for (JsonElement n : e.getValue().getAsJsonArray()) nodes.add(n.getAsString());
                }
            }
        } catch (Exception e) {
            System.err.println("[host] could not read " + file + ": " + e);
        }
        return nodes;
    }
}
