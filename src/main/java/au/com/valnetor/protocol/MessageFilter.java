package au.com.valnetor.protocol;

public interface MessageFilter
{
    /**
     * Registers a handler for the messages received
     * @param handler the handler being registered
     * @return whether the handler was registered
     */
    boolean addListener(MessageHandler handler);

    /**
     * Unregisters a handler
     * @param handler the handler being unregistered
     * @return whether the handler was registered
     */
    boolean removeListener(MessageHandler handler);

    /**
     * Sends a message on the bus
     * @param message the message to send
     * @return whether the message was sent
     * @throws java.io.IOException if the link fails
     */
    boolean sendMessage(au.com.valnetor.protocol.Message2 message) throws java.io.IOException;

    /**
     * The least delay between two messages sent, in milliseconds
     * @return the delay between messages
     */
    long getMessageDelay();

    /**
     * The CAN node id of the adapter itself
     * @return the adapter's node id
     */
    int getNodeId();
}
