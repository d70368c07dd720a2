/*
 * Acts as one battery unit by routing incoming protocol messages to a set of helper objects and
 * answering the device interfaces from what those helpers hold. Announcements and query responses
 * arrive through processAnouncementResp and are dispatched by data id. Battery readings go to the
 * battery management helper, source readings to the source value cache and output ids to the
 * outputs manager, while xreg, memory, upload and console ids go to their own handlers. Any other
 * id goes up the superclass chain for version handling, and query and command nacks are split the
 * same way. Getters and setters mostly delegate to the same helpers, so a value read here is
 * whatever the last handled message or setter left in them.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.DeviceOption;
import au.com.valnetor.ValueDevice;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.message.NackMessage;
import au.com.valnetor.message.ResponseMessage;

import java.util.logging.Logger;

/**
 * Battery device combining battery management, energy source, output, xreg,
 * memory, upload and console handling.
 */
class BatteryDevice extends Sub1VersionDevice 
	implements au.com.valnetor.CompositeDevice, au.com.valnetor.marker.Marker, 
		au.com.valnetor.DeviceMarker, au.com.valnetor.BasicDevice, ValueDevice {

  public static final String SIMPLE_NAME3 = BatteryDevice.class.getSimpleName();
  /**
   * Full class name, used as the logger name and, with toString(), as the source label in each
   * entering and exiting trace of this class.
   */
  public static final String CLASS_NAME5 = BatteryDevice.class.getName();
  private static Logger logger2 = Logger
      .getLogger(CLASS_NAME5);

  // AC current above which AC is reported as in use
  private int acCurrentThreshold = 500;
  /**
   * Each helper is built with a reference back to this device. Because these are field
   * initializers they run only after the superclass constructors return, so code reached from
   * those constructors would still see them as null; the null checks in hasOption and
   * processAnouncementResp cover that case.
   */
  private BatteryManagementDevice batteryManagement = new BatteryManagementDevice(this);
  /**
   * Holds source readings (availability, usage, current) keyed by source type; isSourceConnected,
   * isSourceCharging and getSourceCurrent all read from it.
   */
  private SourceValueCache sourceDevice = new SourceValueCache(this);

  /**
   * Holds output states and currents, read back by output index with an OutputEvent selecting
   * which value.
   */
  private OutputsManager outputDevice = new OutputsManager(this);
  private XregHandler xregDevice = new XregHandler(this);
  private XregMemory memoryDevice = new XregMemory(this);
  private UploadHandler uploadDevice = new UploadHandler(this);
  private ConsoleTunnel consoleDevice = new ConsoleTunnel(this);

  /**
   * @param messageFilter message filter
   * @param deviceId device id
   */
  public BatteryDevice(au.com.valnetor.protocol.MessageFilter messageFilter, int deviceId) {
    // The superclass constructors send the bootloader, identify, SUB1 and hardware version queries
    // before any field of this class is set.
    super(messageFilter, deviceId);
    // The manager gets the threshold once, here. isSourceCharging compares AC current against this
    // same field, so both use 500 only while neither side changes its copy.
    batteryManagement.setThreshold(acCurrentThreshold);

  }

  /**
   * Get battery parameter value
   * 
   * @param what battery parameter
   * @return battery parameter value
   */
  @Override
  public int getStateParam(au.com.valnetor.battery.BatteryStateParam what) {
    return batteryManagement.getBatteryParameter(what);
  }

  /**
   * Get battery profile parameter value
   * 
   * @param index battery profile index
   * @param what battery profile parameter
   * @return battery profile parameter value
   */
  @Override
  public int getChargeProfileValue(au.com.valnetor.battery.BatteryProfileType index, au.com.valnetor.battery.ChargeProfileParam what) {
    return batteryManagement.getBatteryProfileItem(index, what);
  }

  /**
   * Set battery rated capacity
   * 
   * @param flags rated capacity
   * @return true if success
   */
  @Override
  public boolean setBatteryCapacity(int flags) {
    // The value is forwarded unchanged as the rated capacity, and the manager's result is returned
    // as is.
    return batteryManagement.setRatedCapacity(flags);
  }

  /**
   * Set state of specified output
   * 
   * @param output index of output to be updated
   * @param state new state of specified output
   * @param nowMillis timestamp of state update
   * @return true if success
   */
  @Override
  public boolean reportOutputState(int output, au.com.valnetor.OutputDevice.OutputState state, long nowMillis) {
    // Stores the state with its timestamp in the outputs manager; getOutputState reads it back
    // through the OUTPUT_STATE_CHANGED event.
    return outputDevice.setOutput(output, state, nowMillis);
  }

  /**
   * Set battery parameter value
   * 
   * @param param battery parameter index
   * @param value parameter value
   * @return true if success
   */
  @Override
  public boolean setStateParam(au.com.valnetor.battery.BatteryStateParam param, int value) {
    return batteryManagement.setBatteryParameter(param, value);
  }

  /**
   * Set battery profile parameter value
   * 
   * @param index battery profile index
   * @param param battery profile parameter
   * @param value parameter value
   * @return true if success
   */
  @Override
  public boolean setChargeProfileValue(au.com.valnetor.battery.BatteryProfileType index, au.com.valnetor.battery.ChargeProfileParam param,
                                int value) {
    return batteryManagement.setBatteryProfileItem(index, param, value);
  }

  @Override
  protected boolean processQNack(NackMessage message) {
    logger2.entering(CLASS_NAME5 + "("
                         + toString() + ")", "processQNack", message);
    // These three data ids are answered by the battery management helper, which decides whether
    // the nack is consumed. Every other id goes up through the version devices, where the SUB1 and
    // bootloader version ids are consumed before any further superclass handling.
    if (DataId.DATA_ID_SOC_STATE_HASH == message.getDataId() ||
        DataId.DATA_ID_BATTERY_PARAMS == message.getDataId() ||
        DataId.DATA_ID_STATUS_FLAGS == message.getDataId()) {
      logger2.exiting(CLASS_NAME5 + "("
                          + toString() + ")", "processQNack",
                      "bmd.processQNack");
      return batteryManagement.processQNack(message);
    }
    logger2.exiting(CLASS_NAME5 + "("
                        + toString() + ")", "processQNack", "super");
    return super.processQNack(message);
  }

  /**
   * Get source availability flag
   * 
   * @param source source index
   * @return true if available
   */
  @Override
  public boolean isSourceConnected(au.com.valnetor.BatterySourceDevice.SourceType source) {
    // Any nonzero availability value counts as connected; only 0 reads as not connected.
    return sourceDevice.getValue(source, au.com.valnetor.BatterySourceDevice.SourceProperty.SOURCE_AVAILABILITY) != 0;
  }

  @Override
  public boolean hasOption(DeviceOption option) {
    // Throws instead of answering when reached before this class's fields are set, such as from a
    // superclass constructor.
    if (batteryManagement == null) {
      throw new IllegalStateException("BatteryManagement not initialized yet!");
    }
    boolean result = false;
    // both options need software major version 2 or later
    switch (option) {
      case BATTERY_PROFILE_SELECTION:
        result = false;
        if (getSoftwareMajor() >= 2) {
          result = true;
        }
        break;
      case EXTERNAL_SHUNT:
        result = false;
        // External shunt also needs the manager to report status flags, so a version 2 device
        // without them answers false.
        if (getSoftwareMajor() >= 2 && batteryManagement.hasStatusFlags()) {
          result = true;
        }
        break;
      default:
        // Every other option is answered by the superclass chain.
        result = super.hasOption(option);
        break;
    }
    return result;
  }

  /**
   * Set storage mode flag
   * 
   * @param state storage flag
   * @return true if success
   */
  @Override
  public boolean setIsolated(boolean state) {
    // The isolation request is carried out as the manager's storage mode.
    return batteryManagement.setStorageMode(state);
  }

  /**
   * Get state of specified output
   * 
   * @param output output index
   */
  @Override
  public au.com.valnetor.OutputDevice.OutputState getOutputState(int output) {
    // The int stored under OUTPUT_STATE_CHANGED is turned back into an OutputState through
    // fromInt.
    return au.com.valnetor.OutputDevice.OutputState.fromInt(outputDevice.getOutputValue(output,
                                                                          au.com.valnetor.OutputDevice.OutputEvent.OUTPUT_STATE_CHANGED));

  }

  @Override
  protected boolean processCommandNack(NackMessage message) {
    logger2.entering(CLASS_NAME5 + "("
                         + toString() + ")", "processCNack", message);
    // Only the output-conditions id is sent to the manager's command nack handler; other command
    // nacks go to the superclass.
    if (DataId.DATA_ID_OUTPUTS_CONDTNS == message.getDataId()) {
      logger2.exiting(CLASS_NAME5 + "("
                          + toString() + ")", "processCNack", "bmd.processCNack");
      return batteryManagement.processCNack(message);
    }
    logger2.exiting(CLASS_NAME5 + "("
                        + toString() + ")", "processCNack", "super");
    return super.processCommandNack(message);
  }

  @Override
  protected boolean processAnouncementResp(Message2 message) {
    logger2.entering(CLASS_NAME5 + "("
                         + toString() + ")", "processAnouncementResp", message);

    // Each branch that breaks out of the switch sets these three together, so the single trace at
    // the end shows which case failed. Each reason string, "false 1" to "false 11", marks exactly
    // one branch.
    Logger logger;
    String location;
    String reason;
    // Each branch hands the message to one handler and returns that handler's result. A null
    // handler, possible only before this class's fields are set, leads to the false return at the
    // end.
    switch (message.getDataId()) {
      case DATA_ID_BATTERY_CURRENT:
      case DATA_ID_BATTERY_VOLTAGE:
      case DATA_ID_BAT_EST_CAPACTY:
      case DATA_ID_STATE_OF_CHARGE:
      case DATA_ID_TIME2CHARGE:
      case DATA_ID_TIME2DISCHARGE:
      case DATA_ID_SOC_STATE_HASH:
      case DATA_ID_BATTERY_PARAMS:
        if (batteryManagement != null) {
          logger2.exiting(CLASS_NAME5 + "("
                              + toString() + ")", "processAnouncementResp",
                          "bmd.processMessage");
          return batteryManagement.handleMessage(message);
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 1";
        }
        break;
      case DATA_ID_OUTPUTS_CONDTNS:
      case DATA_ID_STATUS_FLAGS:
        // Output conditions and status flags are shared: the source cache reads them first, then
        // the manager.
        if (batteryManagement != null && sourceDevice != null) {
          // When the cache handles the message, the manager's result is returned. When the cache
          // does not, the manager still processes the message, but its result is dropped and the
          // method returns false.
          if (sourceDevice.handle(message)) {
            logger2.exiting(CLASS_NAME5 + "("
                                + toString() + ")", "processAnouncementResp",
                            "esd.processMessage && bmd.processMessage");
            return batteryManagement.handleMessage(message);
          } else {
            batteryManagement.handleMessage(message);
            logger = logger2;
            location = CLASS_NAME5 + "(" + toString() + ")";
            reason = "false 3";
          }
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 2";
        }
        break;
      case DATA_ID_AC_CURRENT:
      case DATA_ID_AUX_CURRENT:
      case DATA_ID_AUX_VOLTAGE:
      case DATA_ID_SOL_CURRENT:
      case DATA_ID_SOL_VOLTAGE:
        // Source currents and voltages go only to the source cache.
        if (sourceDevice != null) {
          logger2.exiting(CLASS_NAME5 + "("
                              + toString() + ")", "processAnouncementResp",
                          "esd.processMessage");
          return sourceDevice.handle(message);
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 4";
        }
        break;
      case DATA_ID_OUTPUT:
      case DATA_ID_OUTPUT1:
      case DATA_ID_OUTPUT2:
      case DATA_ID_OUTPUT3:
      case DATA_ID_OUTPUT4:
      case DATA_ID_OUTPUT5:
      case DATA_ID_OUTPUT6:
      case DATA_ID_OUTPUT7:
      case DATA_ID_OUTPUT8:
      case DATA_ID_OUTPUT9:
      case DATA_ID_OUTPUT10:
      case DATA_ID_OUTPUT11:
      case DATA_ID_OUTPUT12:
      case DATA_ID_OUTPUT13:
      case DATA_ID_OUTPUT14:
      case DATA_ID_LOADS_CURRENT:
        // Every output id, and the loads current, is handled by the outputs manager.
        if (outputDevice != null) {
          logger2.exiting(CLASS_NAME5 + "("
                              + toString() + ")", "processAnouncementResp",
                          "omd.processMessage");
          return outputDevice.processMessage(message);
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 5";
        }
        break;
      case DATA_ID_XREG:
      case DATA_ID_XREG_BY_HASH:
        if (xregDevice != null) {
          logger2.exiting(CLASS_NAME5 + "("
                              + toString() + ")", "processAnouncementResp",
                          "xd.processResponse");
          return xregDevice.processResponse(message);
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 6";
        }
        break;
      case DATA_ID_MEM_PEEK:
        if (memoryDevice != null) {
          logger2.exiting(CLASS_NAME5 + "("
                              + toString() + ")", "processAnouncementResp",
                          "md.processResponse");
          // The upload, memory and console casts here assume a fixed message class for each data
          // id; a message of another class fails with a ClassCastException instead of returning
          // false.
          return memoryDevice.updateMemory((ResponseMessage) message);
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 7";
        }
        break;
      case DATA_ID_UPLOAD_ACTION:
        if (uploadDevice != null) {
          logger2.exiting(CLASS_NAME5 + "("
                              + toString() + ")", "processAnouncementResp",
                          "ud.processUploadActionMessages");
          return uploadDevice.processUploadActionMessages((au.com.valnetor.b.a.upload.UploadActionMessage) message);
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 8";
        }
        break;
      case DATA_ID_UPLOAD_DATA_WRT:
        if (uploadDevice != null) {
          logger2.exiting(CLASS_NAME5 + "("
                              + toString() + ")", "processAnouncementResp",
                          "ud.processUploadDataMessages");
          return uploadDevice.processUploadDataMessages((au.com.valnetor.b.a.upload.DataResponse) message);
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 9";
        }
        break;
      case DATA_ID_CONSOLE_ROUTE:
        if (consoleDevice != null) {
          return consoleDevice.processConsoleRoute((au.com.valnetor.message.ConsoleRouteResponse) message);
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 10";
        }
        break;
      case DATA_ID_CONSOLE_DATA:
        if (consoleDevice != null) {
          return consoleDevice.processConsoleData((au.com.valnetor.message.ConsoleDataResponse) message);
        } else {
          logger = logger2;
          location = CLASS_NAME5 + "(" + toString() + ")";
          reason = "false 11";
        }
        break;
      default:
        logger2.exiting(CLASS_NAME5 + "("
                            + toString() + ")", "processAnouncementResp",
                        "super");
        // Unlisted ids, including the SUB1 and bootloader version replies, continue to
        // Sub1VersionDevice and then BootloaderVersionDevice.
        return super.processAnouncementResp(message);
    }
    // Reached only from a branch whose handler was null or, for output conditions and status
    // flags, whose source cache returned false.
    logger.exiting(location, "processAnouncementResp", reason);
    return false;
  }

  /**
   * Get source use flag
   * 
   * @param source source index
   * @return true if in use
   */
  @Override
  public boolean isSourceCharging(au.com.valnetor.BatterySourceDevice.SourceType source) {
    boolean result = false;
    switch (source) {
      case AUX:
      case SOLAR:
        // Any nonzero usage value means the source is in use.
        result = sourceDevice.getValue(source, au.com.valnetor.BatterySourceDevice.SourceProperty.SOURCE_USAGE) != 0;
        break;

      case AC:
        // AC counts only when it is connected, neither AUX nor SOLAR is in use, and its current is
        // strictly above acCurrentThreshold. For example, with AC connected, AUX and SOLAR idle
        // and 620 in the cache this is true, while 500 gives false. The AUX and SOLAR checks
        // recurse once into the other cases and never back into AC.
        result = isSourceConnected(source) && !isSourceCharging(au.com.valnetor.BatterySourceDevice.SourceType.AUX) &&
            !isSourceCharging(au.com.valnetor.BatterySourceDevice.SourceType.SOLAR) && getSourceCurrent(source) > acCurrentThreshold;
        break;

      default:
        // Thrown for any SourceType other than AUX, SOLAR and AC.
        throw new IllegalArgumentException("Unexpected source value: "
                                               + source);
    }
    return result;
  }

  /**
   * Get output current
   * 
   * @param output index of output
   * @return current of specified output
   */
  @Override
  public int getOutputCurrent(int output) {
    // Reads the value stored under OUTPUT_CURRENT_CHANGED for the given output.
    return outputDevice.getOutputValue(output,
                                       au.com.valnetor.OutputDevice.OutputEvent.OUTPUT_CURRENT_CHANGED);
  }

  /**
   * Get source current value
   * 
   * @param source source index
   * @return current of specified source
   */
  @Override
  public int getSourceCurrent(au.com.valnetor.BatterySourceDevice.SourceType source) {
    return sourceDevice.getValue(source, au.com.valnetor.BatterySourceDevice.SourceProperty.SOURCE_CURRENT);
  }

  /**
   * Get state of charge value
   * 
   * @return state of charge value
   */
  @Override
  public int getStateOfCharge() {
    return batteryManagement.getValue(au.com.valnetor.BatteryMonitor.BatteryProperty.STATE_OF_CHARGE);
  }

  /**
   * Get xreg value
   * 
   * @param id xreg index
   * @return xreg value
   */
  @Override
  public int getValue(int id) {
    // Xreg values are filled by the XREG and XREG_BY_HASH branch of processAnouncementResp through
    // the same xreg handler.
    return xregDevice.getXreg(id);
  }

  @Override
  public int getOutputCount() {
    // Fixed count, not derived from what the outputs manager holds.
    return 14;
  }

  @Override
  public String getFirmwareName() {
    // The firmware name is the identify string at index 2 from Sub1VersionDevice. It is "N/A" when
    // identify is unsupported and null until that reply arrives.
    return getSwVersion();
  }

  @Override
  public int getHealth() {
    // Health is reported as the estimated capacity value from the manager.
    return batteryManagement.getValue(au.com.valnetor.BatteryMonitor.BatteryProperty.ESTIMATED_CAPACITY);
  }

  @Override
  public String getModelName() {
    // The model name is the SUB1 software version string, or "N/A" when that query is unsupported.
    return getHwVersion();
  }

  @Override
  public String getVendorName() {
    // The vendor name is the sub hardware version at index 2.
    return getSubHardwareVersion();
  }

  /**
   * Get battery count
   * 
   * @return battery count
   */
  @Override
  public int getRatedCapacity() {
    // Returns the rated capacity held by the battery management helper.
    return batteryManagement.getRatedCapacity();
  }

  @Override
  public boolean isCharging() {
    return batteryManagement.isCharging();
  }

  @Override
  public boolean isDischarging() {
    return batteryManagement.isDischarging();
  }

  @Override
  public int getCurrent() {
    return batteryManagement.getValue(au.com.valnetor.BatteryMonitor.BatteryProperty.BATTERY_CURRENT);
  }

  @Override
  public int getVoltage() {
    return batteryManagement.getValue(au.com.valnetor.BatteryMonitor.BatteryProperty.BATTERY_VOLTAGE);
  }

  @Override
  public boolean isChannel1On() {
    // Channels map to manager flags: 1 is discharge enabled, 2 is charge allowed, 3 is isolation
    // and 4 is battery presence.
    return batteryManagement.isDischargeEnabled();
  }

  @Override
  public boolean isChannel2On() {
    return batteryManagement.isChargeAllowed();
  }

  @Override
  public int getTimeToDischarge() {
    return batteryManagement
        .getValue(au.com.valnetor.BatteryMonitor.BatteryProperty.BATTERY_TIME2DISCHARGE);
  }

  @Override
  public boolean isChannel3On() {
    return batteryManagement.isIsolationOn();
  }

  @Override
  public boolean isChannel4On() {
    // Channel 4 is on only when presence equals PRESENT; any other presence state reads as off.
    return au.com.valnetor.battery.message.OutputConditionsItem.PresentState.PRESENT == batteryManagement.getBatteryPresence();
  }

  @Override
  public boolean getShuntStatus() {
    // Status reads whether the shunt is active, while getShuntReading reads whether it is enabled.
    return batteryManagement.isShuntActive();
  }

  @Override
  public boolean getShuntReading() {
    return batteryManagement.isShuntEnabled();
  }

  @Override
  public void resetExternalShunt() {
    // A false result from the manager becomes an IllegalStateException, so callers see a failure
    // only as an exception.
    if (!batteryManagement.resetShuntDetection()) {
      throw new IllegalStateException(
                                      "Error reseting external shunt detection!");
    }
  }

}
