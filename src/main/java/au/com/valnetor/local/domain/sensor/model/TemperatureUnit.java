/*
 * Lists the two supported temperature units, each carrying the degree symbol used for display.
 */
package au.com.valnetor.local.domain.sensor.model;

public enum TemperatureUnit {
    CELSIUS("°C"),
    FAHRENHEIT("°F");
    
    private final String symbol;

    private TemperatureUnit(String str) {
        this.symbol = str;
    }

    public final String getSymbol() {
        return this.symbol;
    }
}
