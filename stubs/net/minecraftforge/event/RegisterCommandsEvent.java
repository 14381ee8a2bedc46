// Stand-in for Forge's RegisterCommandsEvent.
package net.minecraftforge.event;

import net.minecraft.commands.Commands;
import net.minecraftforge.eventbus.api.Event;

/**
 * Holds only the command dispatcher, whereas Forge's event also gives the command selection and
 * build context.
 */
public class RegisterCommandsEvent extends Event {
    private final Commands.Dispatcher dispatcher;

    public RegisterCommandsEvent(Commands.Dispatcher dispatcher) { this.dispatcher = dispatcher; }

    public Commands.Dispatcher getDispatcher() { return dispatcher; }
}
