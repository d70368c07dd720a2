/*
 * Lists two pressure units, each holding one symbol string that getSymbol and getDisplayName both
 * return unchanged.
 */
package au.com.valnetor.local.domain.sensor.model;

public enum PressureUnit {
    PSI("psi"),
    KPA("kPa");
    
    private final String symbol;

    private PressureUnit(String str) {
        this.symbol = str;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final String getDisplayName() {
        return this.symbol;
    }
}
