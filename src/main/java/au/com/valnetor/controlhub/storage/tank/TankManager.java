/*
 * Process-wide singleton that reads tank titles, water types, visibility flags and a few app flags
 * from settings storage, with defaults taken from string resources and WaterType codes. init must
 * be called with a Context before any other instance method, because it creates the store and
 * keeps the context used for default titles. Before init, tankStorage is null and those methods
 * throw NullPointerException. Each getTank call builds a fresh Tank, so values saved to storage
 * show on the next call.
 */
package au.com.valnetor.controlhub.storage.tank;

import android.content.Context;

import au.com.valnetor.controlhub.storage.SettingsStore;
import au.com.valnetor.controlhub.storage.TankSettings;
import au.com.valnetor.jhub.mobile.R;

public class TankManager {

    private TankSettings tankStorage;
    private Context context;

    /**
     * Private so that the one instance held by TankManagerHolder is the only one.
     */
    private TankManager() {
        // do nothing
    }

    public static TankManager getInstance() {
        return TankManagerHolder.instance;
    }

    /**
     * Writes straight through to the settings store, so init must have run.
     */
    public void setBatteryCapacity(int capacity){
        tankStorage.setBatteryCapacity(capacity);
    }


    public void init(Context context) {
        this.context = context;
        this.tankStorage = new SettingsStore(context);
    }

    public Tank getTankOne() {
        String title = tankStorage.getTankOneTitle(context.getString(R.string.tank_1_default_title));
        // The purpose is stored as an int code, and CLEAN_WATER's code is the default when nothing
        // is stored. fromCode returns null for an unknown code, so the Tank may carry a null type.
        WaterType type = WaterType.fromCode(tankStorage.getTankOnePurpose(WaterType.CLEAN_WATER.getCode()));
        return new Tank(title, type);
    }

    public Tank getTankTwo() {
        String title = tankStorage.getTankTwoTitle(context.getString(R.string.tank_2_default_title));
        WaterType type = WaterType.fromCode(tankStorage.getTankTwoPurpose(WaterType.CLEAN_WATER.getCode()));
        return new Tank(title, type);
    }

    public Tank getTankThree() {
        String title = tankStorage.getTankThreeTitle(context.getString(R.string.tank_3_default_title));
        WaterType type = WaterType.fromCode(tankStorage.getTankThreePurpose(WaterType.CLEAN_WATER.getCode()));
        return new Tank(title, type);
    }

    public Tank getTankFour() {
        String title = tankStorage.getTankFourTitle(context.getString(R.string.tank_4_default_title));
        // Unlike tanks one to three, tank four falls back to DIRTY_WATER when no purpose is
        // stored.
        WaterType type = WaterType.fromCode(tankStorage.getTankFourPurpose(WaterType.DIRTY_WATER.getCode()));
        return new Tank(title, type);
    }

    public boolean isFileLogging() {
        return tankStorage.isFileLogging();
    }

    public boolean isFirstLaunch() {
        return tankStorage.isFirstRun();
    }

    /**
     * Storage keeps a hide flag, so shown is its negation; the same holds for the other three
     * tanks.
     */
    public boolean isTankOneShown(){
        return !tankStorage.isHideTankOne();
    }

    public boolean isTankTwoShown(){
        return !tankStorage.isHideTankTwo();
    }

    public boolean isTankThreeShown(){
        return !tankStorage.isHideTankThree();
    }

    public boolean isTankFourShown(){
        return !tankStorage.isHideTankFour();
    }

    /**
     * Holder idiom: instance is created when this class is first initialised, and the JVM's class
     * initialisation keeps that to one instance across threads.
     */
    public static class TankManagerHolder {
        public static final TankManager instance = new TankManager();
    }
}
