// Stand-in for the Bukkit API, which no registry serves: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        if (values != null) this.values.putAll(values);
        if (defaults != null) this.defaults.putAll(defaults);
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copy) {
        if (copy) defaults.forEach(values::putIfAbsent);
        return this;
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * Paths are flat top-level keys here, whereas Bukkit reads a dotted path such as a.b as nested
     * sections.
     */
    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }
}
