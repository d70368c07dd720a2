package au.com.valnetor;

/**
 * The source device has the ability to support a source control, i.e. a charger that can be toggled on/off
 */
public interface SourceDevice extends Device {

    /**
     * Get the number of sources supported by the device
     * @return The number of sources supported by the device
     */
    public int getSourceCount();

    /**
     * Set the enable state for the source
     * @param source The source to set
     * @param enable The new enable state of the source
     * @return true = Successfully set value, false = Unable to set value at this time
     */
    public boolean setSourceEnabled(int source, int enable);

}
