/*
 * Holds one process-wide record of known device identities and of per-device connection states,
 * and tells listeners about changes. Listener calls are posted to the main thread. When any device
 * reaches AUTHENTICATED, the whole status list is written to the DeviceStore. clearConnections
 * empties that store, and getCurrentDevice reads from it. setStorage must therefore run before
 * those calls, and before isConnected, or they fail with a NullPointerException.
 */
package au.com.valnetor.controlhub.connection;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.controlhub.device.DeviceStatus;
import au.com.valnetor.controlhub.storage.DeviceStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionManager {
  private final Logger log = LoggerFactory.getLogger(ConnectionManager.class);
  private ArrayList<DeviceIdentity> devices = new ArrayList<>();
  private ArrayList<DeviceStatus> connections = new ArrayList<>();
  private Set<ConnectionListener> listeners = new HashSet<>();
  /**
   * Bound to the main looper, so listeners run on the UI thread whichever thread changed the
   * state.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private DeviceStore storage;

  private ConnectionManager() {}

  public static ConnectionManager getInstance() {
    return InstanceHolder.instance;
  }

  public void addDevice(final DeviceIdentity device) {
    // A device already present by equals is ignored and raises no event.
    if(!devices.contains(device)) {
      devices.add(device);

      //notify the listeners
      if (listeners.size() != 0) {
        for (final ConnectionListener listener : listeners) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              // Listeners receive the live list, as it stands when the posted task runs.
              listener.onDevicesChanged(devices);
            }
          });
        }
      }
    }
  }

  /**
   * Updates the connection state of the given device.
   */
  public void updateConnection(final DeviceIdentity device, ConnectionState newState) {
    boolean deviceFound = false;
    boolean connectionChanged = false;
    if (connections != null) {
      for (DeviceStatus connection : connections) {
        // Entries are matched by name, not address. The address is refreshed only when the state
        // changes, so the same name with a new address and an unchanged state keeps the old
        // address.
        if (connection.getName().equals(device.getName())) {
          deviceFound = true;
          if (connection.getState() != newState) {
            connection.setAddress(device.getAddress());
            connection.setState(newState);
            connectionChanged = true;
          }
          break;
        }
      }
    } else {
      connections = new ArrayList<>();
    }
    // A name not yet in the list is appended and always counts as a change.
    if (!deviceFound) {
      DeviceStatus newConnection = new DeviceStatus(device.getName(), device.getAddress(), newState);
      connections.add(newConnection);
      connectionChanged = true;
    }
    // Persists every entry, including those for other devices in other states.
    if (newState == ConnectionState.AUTHENTICATED) {
      storage.setDevices(connections);
    }
    // Listeners are notified only when a state actually changed or a new entry was added.
    if (connectionChanged && listeners.size() != 0) {
      for (final ConnectionListener listener : listeners) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            synchronized (this) {
              listener.onConnectionChanged();
            }
          }
        });
      }
    }
  }

  public void addListener(ConnectionListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    } else {
      log.debug("The listener is already added!");
    }
  }

  public void setStorage(DeviceStore storage) {
    this.storage = storage;
  }

  public void clearConnections() {
    if (connections != null) {
      connections.clear();
    } else {
      connections = new ArrayList<>();
    }
    // Listeners are notified even if the list was already empty.
    storage.clearDevices();
    if (listeners.size() != 0) {
      for (final ConnectionListener listener : listeners) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onConnectionChanged();
          }
        });
      }
    }
  }

  public void removeListener(ConnectionListener listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    } else {
      log.debug("There is no such listener!");
    }
  }

  /**
   * Returns the live list, so changes made by the caller alter the manager's state.
   */
  public List<DeviceStatus> getConnections() {
    return connections;
  }

  /**
   * Any state other than DISCONNECTED counts, CONNECT_ERROR included. Returns null rather than an
   * empty list when nothing qualifies. For example, entries [DISCONNECTED, CONNECTED] yield one
   * entry, and [DISCONNECTED] yields null.
   */
  public List<DeviceStatus> getConnectedDevices() {
    List<DeviceStatus> connections = getConnections();
    List<DeviceStatus> connectedDevices = null;
    if (connections != null) {
      connectedDevices = new ArrayList<DeviceStatus>();
      for (DeviceStatus connection : connections) {
        if (connection.getState() != ConnectionState.DISCONNECTED) {
          connectedDevices.add(connection);
        }
      }
      if (connectedDevices.size() == 0) {
        connectedDevices = null;
      }
    }
    return connectedDevices;
  }

  /**
   * States are not checked. One stored device plus a single DISCONNECTED entry still gives true.
   */
  public boolean isConnected() {
    DeviceIdentity identity = getCurrentDevice();
    return identity != null && connections != null && connections.size() > 0;
  }

  public DeviceIdentity getCurrentDevice() {
    // The first stored device is treated as the current one.
    List<? extends DeviceIdentity> devices = storage.getDevices();
    if (devices != null && !devices.isEmpty()) {
      return devices.get(0);
    } else {
      return null;
    }
  }

  public interface ConnectionListener {
    void onDevicesChanged(List<DeviceIdentity> devices);

    /**
     * This event is raised whenever a connections changes
     */
    void onConnectionChanged();
  }

  public void clearDevices() {
    // Listeners are notified even when the list was already empty.
    this.devices.clear();

    //notify the listeners
    if (listeners.size() != 0) {
      for (final ConnectionListener listener : listeners) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onDevicesChanged(devices);
          }
        });
      }
    }
  }

  /**
   * The holder class is initialised on the first getInstance call, and the JVM runs that
   * initialisation once, so the instance is created exactly one time.
   */
  private static class InstanceHolder {
    private static final ConnectionManager instance = new ConnectionManager();
  }
}
