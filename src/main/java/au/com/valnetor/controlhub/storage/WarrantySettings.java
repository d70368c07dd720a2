/*
 * Declares the setter for the warranty-details flag, which SettingsStore persists.
 */
package au.com.valnetor.controlhub.storage;

public interface WarrantySettings {
    void setWarrantyDetails(boolean warrantyDetails);
}
