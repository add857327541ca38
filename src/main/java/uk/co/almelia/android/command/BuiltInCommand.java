package uk.co.almelia.android.command;

/**
 * BuiltInCommand
 */
public interface BuiltInCommand extends Command {
}
