package au.com.valnetor.local.domain.command;

/**
 * Implementations are dispatched by type in CommandEncoder; a type it does not match encodes to an
 * empty array.
 */
public interface Command {
    // Marker interface to represent a Command
}
