/*
 * Declares getter and setter pairs for the purpose, title and hide flag of each of four tanks,
 * along with switches for slide-outs, sensors, developer mode, common app settings and battery
 * capacity. SettingsStore stores each property under its own SharedPreferences key.
 */
package au.com.valnetor.controlhub.storage;

public interface TankSettings {
    /**
     * Returns defaultValue when no purpose has been saved.
     */
    int getTankOnePurpose(int defaultValue);

    String getTankOneTitle(String defaultValue);

    void setHideSlideOuts(boolean hide);

    void setTankOnePurpose(int purpose);

    void setTankOneTitle(String title);

    void setHideTankOne(boolean hide);

    int getTankTwoPurpose(int defaultValue);

    String getTankTwoTitle(String defaultValue);

    void setHideTankTwo(boolean hide);

    boolean isHideSlideOuts();

    void setTankTwoPurpose(int purpose);

    void setTankTwoTitle(String title);

    void setHideTankThree(boolean hide);

    boolean isHideTankOne();

    int getTankThreePurpose(int defaultValue);

    String getTankThreeTitle(String defaultValue);

    void setHideTankFour(boolean hide);

    boolean isHideTankTwo();

    void setTankThreePurpose(int purpose);

    void setTankThreeTitle(String title);

    void setDeveloperMode(boolean mode);

    boolean isHideTankThree();

    int getTankFourPurpose(int defaultValue);

    String getTankFourTitle(String defaultValue);

    void setShowSensors(boolean show);

    void setTankFourPurpose(int purpose);

    void setTankFourTitle(String title);

    void setAllowCommonAppSettingsUsage(boolean allow);

    boolean isHideTankFour();

    boolean isFileLogging();

    /**
     * Returns defaultCapacity when no capacity has been saved.
     */
    int getBatteryCapacity(int defaultCapacity);

    void setBatteryCapacity(int capacity);

    boolean isDeveloperMode();

    boolean isFirstRun();

    boolean isShowSensors();

    boolean isAllowCommonAppSettingsUsage();
}
