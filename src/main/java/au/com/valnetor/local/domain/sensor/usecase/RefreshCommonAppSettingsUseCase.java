/*
 * Asks the hub for the shared app settings by sending a newly built CommonAppSettings object
 * through the given communicator each time refresh is called.
 */
package au.com.valnetor.local.domain.sensor.usecase;

import au.com.valnetor.local.domain.HubCommunicator;
import au.com.valnetor.local.domain.sensor.settings.CommonAppSettings;

public final class RefreshCommonAppSettingsUseCase {

    private final HubCommunicator hubCommunicator;

    public RefreshCommonAppSettingsUseCase(HubCommunicator hubCommunicator) {
        this.hubCommunicator = hubCommunicator;
    }

    public void refresh() {
        // Returns nothing, so any reply is not handled here.
        hubCommunicator.sendRequest(new CommonAppSettings());
    }
}
