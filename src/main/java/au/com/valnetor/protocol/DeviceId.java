package au.com.valnetor.protocol;

import au.com.valnetor.Device;

/**
 * This abstract class is managing the device ids (respomnsible for validating the device id becuase
 * different products have different ranges of device ids)
 */
public abstract class DeviceId
{
    private int id;
    private Device.DeviceType type;

    /**
     * Restricted constructor
     *
     * @param type the device type
     * @param id the id
     */
    protected DeviceId(Device.DeviceType type, int id)
    {
        if (type == null)
        {
            throw new NullPointerException("type cannot be null");
        }
        // isValidId is called before the subclass constructor has run, so it must decide from its
        // argument alone.
        if (!isValidId(id))
        {
            throw new IllegalArgumentException("Invalid device ID " + id);
        }
        this.id = id;
        this.type = type;
    }

    protected abstract boolean isValidId(int id);

    public abstract boolean isValid();

    public boolean isBroadcast()
    {
        // 0x7FFF is the all-ones value of the 15-bit target field in the header.
        return (0x7FFF == this.id);
    }

    /**
     * Gets the device Id
     *
     * @return the id
     */
    public int getId()
    {
        return this.id;
    }

    public Device.DeviceType getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "(" + id + ")";
    }
}
