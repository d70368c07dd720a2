/*
 * Implements MessageFilter as an in-memory CAN bus for the device tests. node and mute build a
 * per-node answer table, sendMessage looks each query up in that table and queues a response or a
 * NACK, and receive queues frames sent from a node. A single-thread executor delivers every frame
 * to all registered handlers on its own thread, in the order the frames were queued.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.device.DeviceRegistry;
import au.com.valnetor.message.MessageFactory;
import au.com.valnetor.message.NackMessage;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageFilter;
import au.com.valnetor.protocol.MessageHandler;
import au.com.valnetor.protocol.MessageType;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A CAN adapter whose nodes answer queries from a table, NACK what they lack, and stay silent on muted data ids. */
class FakeBus implements MessageFilter {
    static final byte[] SERIAL = {'S', 0x21, 0x43, 'A', 'B', 0x65, (byte) 0x87}; // S1234AB5678

    private final List<MessageHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Maps a node id to its answers by data id: a missing entry means a NACK, an empty array means
     * silence, and any other array is sent back as the response data.
     */
    private final Map<Integer, Map<DataId, byte[]>> nodes = new ConcurrentHashMap<>();
    private final ExecutorService wire = Executors.newSingleThreadExecutor();

    /** Adds a node that answers identify, CAN DB, software and hardware version and uptime queries. */
    FakeBus node(int id) {
        Map<DataId, byte[]> answers = new ConcurrentHashMap<>();
        answers.put(DataId.DATA_ID_IDENTIFY, SERIAL);
        answers.put(DataId.DATA_ID_CAN_DB_VER, new byte[] {3});
        answers.put(DataId.DATA_ID_SW_VERSION, new byte[] {2, 1, 0, 5, 0, 0, 0, 9});
        answers.put(DataId.DATA_ID_HW_VERSION, new byte[] {1, 2, 'A'});
        answers.put(DataId.DATA_ID_UPTIME_SEC, new byte[] {0, 0, 0, 42});
        nodes.put(id, answers);
        return this;
    }

    /** Makes a node ignore queries for a data id. */
    FakeBus mute(int id, DataId dataId) {
        // The node must already have been added with node, otherwise nodes.get returns null and
        // this throws.
        nodes.get(id).put(dataId, new byte[0]);
        return this;
    }

    /** Delivers a frame from a node to every listener, as the adapter would. */
    void receive(MessageType type, int id, DataId dataId, byte... data) {
        // The message is built on the caller's thread; only the handler calls run on the wire
        // thread.
        final Message2 m = MessageFactory.create(type, DeviceRegistry.getInstance().getDevice(id), dataId, data);
        wire.execute(() -> {
            for (MessageHandler h : handlers) {
                h.handle(m);
            }
        });
    }

    @Override
    public boolean addListener(MessageHandler handler) {
        return handlers.add(handler);
    }

    @Override
    public boolean removeListener(MessageHandler handler) {
        return handlers.remove(handler);
    }

    @Override
    public boolean sendMessage(Message2 m) {
        // Frames other than queries are accepted and dropped, and the call still returns true.
        if (m.getType() != MessageType.MSG_QUERY) {
            return true;
        }
        int target = m.getDeviceId().getId();
        // A query addressed to the unknown device's id is answered by every node; any other id is
        // answered only by the node with that id, and by no node if that id was never added.
        boolean all = target == DeviceRegistry.getInstance().getUnknownDevice().getId();
        for (Map.Entry<Integer, Map<DataId, byte[]>> n : nodes.entrySet()) {
            if (!all && n.getKey() != target) {
                continue;
            }
            byte[] answer = n.getValue().get(m.getDataId());
            if (answer == null) {
                final NackMessage nack = new NackMessage(MessageType.MSG_QUERY_NACK,
                        DeviceRegistry.getInstance().getDevice(n.getKey()), m.getDataId(), new byte[0]);
                wire.execute(() -> {
                    for (MessageHandler h : handlers) {
                        h.handle(nack);
                    }
                });
            } else if (answer.length > 0) {
                receive(MessageType.MSG_QUERY_RESP, n.getKey(), m.getDataId(), answer);
            }
        }
        return true;
    }

    @Override
    public long getMessageDelay() {
        return 1;
    }

    @Override
    public int getNodeId() {
        return 1;
    }
}
