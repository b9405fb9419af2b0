// Stand-in for the Bukkit API: nested values under paths whose parts are separated by '.'.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Object get(String path) {
        // A null path gives null here, whereas Bukkit's MemorySection rejects it with an
        // IllegalArgumentException.
        if (path == null) return null;
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        Object child = values.get(path.substring(0, dot));
        return child instanceof ConfigurationSection section ? section.get(path.substring(dot + 1)) : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    /** An ItemStack set under the path, or one read back from the section of its type and amount. */
    public ItemStack getItemStack(String path) {
        Object value = get(path);
        if (value instanceof ItemStack item) return item;
        // Bukkit returns only a stored ItemStack; building one from a section's type and amount
        // happens only here.
        if (!(value instanceof ConfigurationSection section) || section.get("type") == null) return null;
        return new ItemStack(Material.valueOf(section.getString("type")), Integer.parseInt(section.getString("amount", "1")));
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    /** Sets the value under the path, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) values.remove(path);
            else values.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        if (!(values.get(head) instanceof ConfigurationSection)) values.put(head, new ConfigurationSection());
        ((ConfigurationSection) values.get(head)).set(path.substring(dot + 1), value);
    }

    /** Takes the maps that YAML gives: each nested map becomes a section. */
    protected void load(Map<?, ?> map) {
        map.forEach((key, value) -> {
            Object stored = value;
            if (value instanceof Map<?, ?> child) {
                ConfigurationSection section = new ConfigurationSection();
                section.load(child);
                stored = section;
            }
            values.put(String.valueOf(key), stored);
        });
    }

    /** The plain maps that YAML writes: an ItemStack becomes a map of its type and amount. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            if (value instanceof ConfigurationSection section) value = section.toMap();
            else if (value instanceof ItemStack item) value = Map.of("type", item.getType().name(), "amount", item.getAmount());
            map.put(key, value);
        });
        return map;
    }
}
