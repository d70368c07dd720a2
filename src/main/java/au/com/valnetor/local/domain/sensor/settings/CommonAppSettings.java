package au.com.valnetor.local.domain.sensor.settings;

import au.com.valnetor.local.domain.base.Outcome;

/**
 * The request for the hub's common app settings (the TPMS limits).
 */
public final class CommonAppSettings extends Outcome<Object> {
}
