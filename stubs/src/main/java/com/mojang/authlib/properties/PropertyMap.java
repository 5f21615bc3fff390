// Stand-in for authlib's PropertyMap (a multimap of property name to properties; get is never null).
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertyMap {
    private final Map<String, List<Property>> map = new ConcurrentHashMap<>();

    public boolean put(String key, Property property) {
        return map.computeIfAbsent(key, k -> new ArrayList<>()).add(property);
    }

    public Collection<Property> get(String key) {
        return map.getOrDefault(key, new ArrayList<>());
    }
}
