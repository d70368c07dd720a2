/*
 * A Device that also carries a timestamp, an expiry test and a DeviceId.
 */
package au.com.valnetor.protocol;

import au.com.valnetor.Device;

public interface TimedDevice extends Device
{
    public long getTimestamp();

    public boolean isExpired(long expirationThresholdMsec);

    public DeviceId getDeviceId();
}
