package au.com.valnetor;

/**
 * The value device interface.<br>
 * Some devices will act as monitors for customer designed monitoring systems (hardware) and only expect to be used for numeric output.<br>
 */
public interface ValueDevice extends Device {

    /**
     * Provides device result value from a supported query
     * @param attr_id A device specific value identifier
     * @return The attribute value
     */
    public int getValue(int attr_id);

}
