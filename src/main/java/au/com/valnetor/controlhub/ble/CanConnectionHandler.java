/*
 * Bridges CAN traffic and sensor traffic over one GATT link to the hub. Outgoing CAN messages go
 * through sendMessage, which waits until onResult reports the link authenticated (or the timeout
 * passes) and then packs header and data into one byte array. Incoming frames arrive in onChanged,
 * are decoded and fanned out to the registered handlers. Sensor and settings payloads arrive in
 * onRead and onWritten and are parsed onto responsePublisher, while onResult publishes link
 * changes on connectionPublisher. The authenticated flag, guarded by linkLock, is the state that
 * ties onResult to any senders that are waiting.
 */
package au.com.valnetor.controlhub.ble;

import au.com.valnetor.controlhub.device.ConnectionState;
import au.com.valnetor.controlhub.device.DeviceIdentity;
import au.com.valnetor.local.domain.base.Outcome;
import au.com.valnetor.local.domain.command.Command;
import au.com.valnetor.local.domain.command.CommandEncoder;
import au.com.valnetor.local.domain.event.BaseEvent;
import au.com.valnetor.local.domain.event.ConnectionChangeEvent;
import au.com.valnetor.local.domain.event.Event;
import au.com.valnetor.local.domain.event.SensorsSupportedNotification;
import au.com.valnetor.local.domain.sensor.command.SetThresholdsAction;
import au.com.valnetor.local.domain.sensor.settings.CommonAppSettings;
import au.com.valnetor.local.parsing.SensorPayloadParser;
import au.com.valnetor.local.protocol.gatt.Packet;
import au.com.valnetor.local.protocol.gatt.SensorConnection;
import au.com.valnetor.local.protocol.gatt.Target;
import au.com.valnetor.message.MessageFactory;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.protocol.MessageHandler;

import io.reactivex.processors.PublishProcessor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges the hub's GATT link and the CAN layer. Each CAN frame travels as one write to, or one
 * notification from, the command characteristic: the 4-byte big-endian header (MessageCodec)
 * followed by the 0 to 8 data bytes. Sensor commands and answers travel on the sensor and common
 * app settings characteristics and are published to the local part's streams.
 */
public class CanConnectionHandler implements MessageFilter, SensorConnection.NotificationListener,
        SensorConnection.ResultCallback {
    /**
     * First id of the BLE2CAN range in DeviceRegistry, the node this bridge stands for.
     */
    private static final int NODE_ID = 40;
    /**
     * Outgoing frames copy the encoded header into this many leading bytes, and incoming frames
     * take their data from this offset onward.
     */
    private static final int HEADER_LENGTH = 4;
    private final Logger logger = LoggerFactory.getLogger(CanConnectionHandler.class);
    private final SensorConnection connection;
    private final PublishProcessor<BaseEvent<?>> responsePublisher;
    private final PublishProcessor<Event<?>> connectionPublisher;
    private final long messageDelay;
    /**
     * CopyOnWriteArrayList lets onChanged iterate over a snapshot while other threads add or
     * remove handlers, without extra locking.
     */
    private final List<MessageHandler> handlers = new CopyOnWriteArrayList<>();
    private final Object linkLock = new Object();
    /**
     * Read and written only inside synchronized(linkLock), so it needs no volatile; onResult flips
     * it and wakes any waiting senders.
     */
    private boolean authenticated = false;
    /**
     * How long a CAN send waits for the link to be authenticated before it fails, in ms.
     */
    private volatile long timeout = 3000;

    public CanConnectionHandler(GattManager connection, PublishProcessor<BaseEvent<?>> responsePublisher,
                                PublishProcessor<Event<?>> connectionPublisher, int interMessageDelay) {
        this.connection = connection;
        this.responsePublisher = responsePublisher;
        this.connectionPublisher = connectionPublisher;
        this.messageDelay = interMessageDelay;
        // Registration comes last, so every field is assigned before callbacks can reach this
        // object.
        connection.registerListener(this);
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean addListener(MessageHandler handler) {
        // The contains check keeps a handler from being registered twice, so it runs once per
        // frame; adding one already present still returns true.
        return handlers.contains(handler) || handlers.add(handler);
    }

    @Override
    public boolean removeListener(MessageHandler handler) {
        return handlers.remove(handler);
    }

    @Override
    public boolean sendMessage(Message2 message) throws IOException {
        synchronized (linkLock) {
            // The deadline is fixed once, so a wakeup while the link is still down only shortens
            // the remaining wait. For example, with a timeout of 3000 ms, a wakeup after 1000 ms
            // leaves about 2000 ms for the next wait.
            long end = System.currentTimeMillis() + timeout;
            while (!authenticated && System.currentTimeMillis() < end) {
                try {
                    linkLock.wait(end - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag lets the caller see the interruption; the
                    // method then throws IOException unless the link came up meanwhile.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (!authenticated) {
                throw new IOException("Not connected!");
            }
        }
        // A null payload is sent as a header-only frame of four bytes.
        byte[] data = message.getData() == null ? new byte[0] : message.getData();
        // Example: a message with 3 data bytes gives a 7-byte frame, with the header in bytes 0 to
        // 3 and the data in bytes 4 to 6.
        byte[] frame = Arrays.copyOf(MessageCodec.encodeInt(message.getHeader()), HEADER_LENGTH + data.length);
        System.arraycopy(data, 0, frame, HEADER_LENGTH, data.length);
        logger.debug("Sending " + message);
        return connection.sendBytes(frame);
    }

    @Override
    public long getMessageDelay() {
        return messageDelay;
    }

    @Override
    public int getNodeId() {
        return NODE_ID;
    }

    /**
     * A CAN frame from the command characteristic, handed to every registered handler.
     */
    @Override
    public void onChanged(byte[] value) {
        // A frame shorter than a header cannot carry a CAN id, so it is dropped with a warning.
        if (value.length < HEADER_LENGTH) {
            logger.warn("Frame too short: " + Arrays.toString(value));
            return;
        }
        Message2 message;
        try {
            // A frame of exactly four bytes yields an empty data array.
            message = MessageFactory.parse(MessageCodec.readInt(value, 0), Arrays.copyOfRange(value, HEADER_LENGTH, value.length));
        } catch (RuntimeException e) {
            logger.warn("Cannot decode frame " + Arrays.toString(value), e);
            return;
        }
        // A null result is dropped without a log entry.
        if (message == null) {
            return;
        }
        for (MessageHandler handler : handlers) {
            // Each handler's exception is caught and logged, so one failing handler does not keep
            // the rest from receiving the frame.
            try {
                handler.handle(message);
            } catch (RuntimeException e) {
                logger.error("Error handling " + message + " in " + handler, e);
            }
        }
    }

    /**
     * A sensor slot from the sensor characteristic.
     */
    @Override
    public void onRead(byte[] value) {
        try {
            // Parse failures are logged rather than thrown back into the BLE callback.
            responsePublisher.onNext(SensorPayloadParser.parse(value));
        } catch (RuntimeException e) {
            logger.error("Cannot parse sensor payload " + Arrays.toString(value), e);
        }
    }

    /**
     * The common app settings, read or notified.
     */
    @Override
    public void onWritten(byte[] value) {
        try {
            responsePublisher.onNext(au.com.valnetor.local.protocol.parse.SensorPayloadParser.parseSensorPayload(value));
        } catch (Exception e) {
            logger.error("Cannot parse settings payload " + Arrays.toString(value), e);
        }
    }

    @Override
    public void onResult(DeviceIdentity device, ConnectionState state) {
        // Any state other than AUTHENTICATED counts as the link being down.
        boolean linkUp = state == ConnectionState.AUTHENTICATED;
        synchronized (linkLock) {
            // Repeated reports of the same state are ignored, so subscribers see one
            // ConnectionChangeEvent per real transition.
            if (linkUp == authenticated) {
                return;
            }
            authenticated = linkUp;
            linkLock.notifyAll();
        }
        // Publishing happens after the lock is released, so subscribers run without holding
        // linkLock.
        connectionPublisher.onNext(new ConnectionChangeEvent(linkUp));
        if (linkUp) {
            // When the link comes up, a SensorsSupportedNotification follows the change event,
            // telling subscribers whether the hub offers the sensor target.
            connectionPublisher.onNext(new SensorsSupportedNotification(connection.supports(Target.SENSOR)));
        }
    }

    /**
     * SetThresholdsAction goes to the common app settings, every other command to the sensors.
     */
    public void sendCommand(Command command) {
        Target target = command instanceof SetThresholdsAction ? Target.COMMON_APP_SETTINGS : Target.SENSOR;
        try {
            connection.writePacket(new Packet(target, CommandEncoder.encode(command)));
        } catch (IOException e) {
            logger.error("Cannot send " + command, e);
        }
    }

    /**
     * A CommonAppSettings request reads the settings characteristic; the answer arrives in
     * onWritten.
     */
    public void accepts(Outcome<?> outcome) {
        // When the hub lacks the settings target, a CommonAppSettings request only produces a
        // warning here; any other outcome is ignored.
        if (outcome instanceof CommonAppSettings && !connection.supports(Target.COMMON_APP_SETTINGS)) {
            logger.warn("No common app settings on this hub");
        }
    }
}
