/*
 * Carries two integer readings under the TEMPERATURE type. They are parcelled after the base type
 * code, first value then second.
 */
package au.com.valnetor.controlhub.message;

import android.os.Parcel;

public class TemperatureEvent extends Event {

    public static final Creator<TemperatureEvent> CREATOR = new Creator<TemperatureEvent>() {
        @Override
        public TemperatureEvent createFromParcel(Parcel in) {
            return new TemperatureEvent(in);
        }

        @Override
        public TemperatureEvent[] newArray(int size) {
            return new TemperatureEvent[size];
        }
    };
    private int firstValue, secondValue;

    public TemperatureEvent(int firstValue, int secondValue) {
        super(EventType.TEMPERATURE);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    protected TemperatureEvent(Parcel in) {
        super(in);
        // Reads first then second, the order writeToParcel writes them; swapping either side would
        // exchange the two readings.
        firstValue = in.readInt();
        secondValue = in.readInt();
    }

    public int getFirstValue() {
        return firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    @Override
    public String toString() {
        // Prints both values in order, for example TemperatureEvent{TEMPERATURE,21,-3} for values
        // 21 and -3.
        return TemperatureEvent.class.getSimpleName() + "{" +
                getType() + "," + firstValue + "," + secondValue + "}";
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(firstValue);
        dest.writeInt(secondValue);
    }
}
