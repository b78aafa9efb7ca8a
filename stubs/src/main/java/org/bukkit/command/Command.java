package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's command, as executors receive it.
 */
public abstract class Command {
}
