// Replacement of the maker's library me.lorsalix.lib, written from its callers:
// the executor of a command that runs the @CommandPart method named by its first argument.
package me.lorsalix.lib.command.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.lorsalix.lib.anntation.command.CommandPart;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class SubCommand implements CommandExecutor {
    protected CommandSender sender;
    /** The sender where it is a player, else null. */
    protected Player player;
    /** All the arguments, the sub-command's name first. */
    protected String[] args;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Method part = null;
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(CommandPart.class) && args.length > 0 && method.getName().equalsIgnoreCase(args[0])) {
                part = method;
            }
        }
        if (part == null) {
            for (Method method : getClass().getMethods()) {
                CommandPart info = method.getAnnotation(CommandPart.class);
                if (info != null) {
                    sender.sendMessage("/" + label + " " + method.getName() + " " + String.join(" ", info.args()) + " - " + info.describe());
                }
            }
            return true;
        }
        CommandPart info = part.getAnnotation(CommandPart.class);
        if (info.needAdmin() && !sender.isOp()) {
            sender.sendMessage("You do not have permission to do that.");
            return true;
        }
        if (!info.canConsole() && !(sender instanceof Player)) {
            sender.sendMessage("Only a player can do that.");
            return true;
        }
        this.sender = sender;
        this.player = sender instanceof Player p ? p : null;
        this.args = args;
        try {
            part.invoke(this);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("/" + label + " " + args[0] + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
