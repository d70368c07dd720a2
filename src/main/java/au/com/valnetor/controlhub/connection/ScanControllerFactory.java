/*
 * Selects the LE scanner singleton on API 21 and later, where BluetoothLeScanner exists, and the
 * older BluetoothScanner singleton otherwise.
 */
package au.com.valnetor.controlhub.connection;

import android.content.Context;
import android.os.Build;

public class ScanControllerFactory {

    public static BleScanner.ScanController getScanController(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return BleScanController.getInstance(context);
        } else {
            return BluetoothScanner.getInstance(context);
        }
    }
}
