// Replacement of the maker's library me.lorsalix.lib (not served), written from its callers: a plug-in enabled through init().
package me.lorsalix.lib;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BasePlugin extends JavaPlugin {

    public abstract void init();

    @Override
    public void onEnable() {
        init();
    }
}
