package au.com.valnetor.local.presentation.sensors.tyre;

/**
 * Sensor item pairing state
 */
public enum TirePairingState {
    /**
     * Only NOT_PAIRED and CAN_UNPAIR trigger a listener in TireWithData.onButtonClick.
     */
    PAIRED,
    PAIRING,
    NOT_PAIRED,
    CANNOT_PAIR,
    CAN_UNPAIR,
    CANNOT_UNPAIR
}
