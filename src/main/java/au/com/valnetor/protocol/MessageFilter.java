package au.com.valnetor.protocol;

/**
 * The two accepts overloads take unrelated types, so a call with a bare null argument does not
 * compile without a cast.
 */
public interface MessageFilter
{
    /**
     * Decides whether a handler being registered on the dispatcher is accepted by this filter
     * @param handler the handler being registered
     * @return whether the filter accepts the handler
     */
    boolean accepts(MessageHandler handler);

    /**
     * Decides whether a handler being registered on the dispatcher is rejected by this filter
     * @param handler the handler being registered
     * @return whether the filter rejects the handler
     */
    boolean rejects(MessageHandler handler);

    /**
     * Decides whether a message is passed on to the registered handler
     * @param message the message being checked
     * @return whether the filter accepts the message
     */
    boolean accepts(au.com.valnetor.protocol.Message2 message);

    /**
     * The time when last update happened
     * @return the time when last update happened
     */
    long getLastSeen();

    /**
     * The count of messages seen through this filter
     * @return the count of messages seen through this filter
     */
    int getCount();
}
