/*
 * Value object pairing a tank's display title with its water type; TankManager builds a new one on
 * each tank request.
 */
package au.com.valnetor.controlhub.storage.tank;

public class Tank {

    private String name;
    private WaterType type;

    public Tank(String name, WaterType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public WaterType getType() {
        return type;
    }
}
