/*
 * Drives DeviceFactory and its devices against a FakeBus whose nodes answer queries from a table.
 * The tests cover four cases: discovery of two nodes into different device classes, a tank
 * announcement turning into a level-change event, a failed battery parameter set that must not
 * block the next one, and a query that no node answers timing out. Each test waits by polling or
 * on a blocking queue, bounded by a 30 second JUnit timeout.
 */
package au.com.valnetor.battery.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.com.valnetor.Device;
import au.com.valnetor.DeviceEvent;
import au.com.valnetor.TankDevice;
import au.com.valnetor.battery.BatteryStateParam;
import au.com.valnetor.events.tank.TankLevelChangedEvent;
import au.com.valnetor.protocol.DataId;
import au.com.valnetor.protocol.MessageType;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** Devices driven through a fake CAN adapter. Each test uses its own node ids, as the factory caches devices by id. */
public class DeviceFactoryTest {

    @Test(timeout = 30000)
    public void discoveryCreatesTheDeviceClassOfEachNode() throws Exception {
        FakeBus bus = new FakeBus().node(16).node(36);
        DeviceFactory factory = DeviceFactory.getInstance();
        // The first call is made with true and 1000; the loop then polls with false and 0 every
        // 100 ms until both nodes are listed, and the JUnit timeout fails the test if they never
        // are.
        factory.getDevicesByAdapter(bus, true, 1000);
        List<Device> found;
        while ((found = factory.getDevicesByAdapter(bus, false, 0)).size() < 2) {
            Thread.sleep(100);
        }
        for (Device d : found) {
            assertEquals("S1234AB5678", d.getSerialNumber());
            assertTrue(d.getClass().getSimpleName(), d instanceof BatteryDevice || d instanceof MessageRouter);
        }
        // Together with the check in the loop, nodes 16 and 36 must give one BatteryDevice and one
        // MessageRouter, not two of the same class.
        assertTrue(found.get(0).getClass() != found.get(1).getClass());
        assertTrue(found.get(0).getSoftwareVersion().startsWith("2.1."));
        CanDeviceQuery first = (CanDeviceQuery) found.get(0);
        assertEquals(9, first.getSoftwareBuild()); // the int at offset 4, the revision is the short at 2
        // 42 is the value each node's table holds as the bytes 0,0,0,42.
        assertEquals(42, first.readUptime());
        assertTrue(first.toString(), first.toString().endsWith(",42)")); // a log line after the uptime reply
    }

    @Test(timeout = 30000)
    public void tankAnnouncementFiresEventWithTheNewLevel() throws Exception {
        FakeBus bus = new FakeBus().node(37);
        TankDevice router = (TankDevice) DeviceFactory.getInstance().getDevice(37, bus);
        BlockingQueue<DeviceEvent<?, ? extends Device>> events = new LinkedBlockingQueue<>();
        router.addListener(events::add);
        // Only the first byte changes, from 40 to 35, while the other three stay the same; the
        // event for that change must name tank index 1.
        bus.receive(MessageType.MSG_ANNOUNCE, 37, DataId.DATA_ID_TANK_LEVEL_PCNT, (byte) 40, (byte) 50, (byte) 60, (byte) 70);
        bus.receive(MessageType.MSG_ANNOUNCE, 37, DataId.DATA_ID_TANK_LEVEL_PCNT, (byte) 35, (byte) 50, (byte) 60, (byte) 70);
        while (true) {
            // Events from the first announcement or from other tanks are skipped; a null poll
            // after 10 s just loops again until the JUnit timeout.
            DeviceEvent<?, ? extends Device> e = events.poll(10, TimeUnit.SECONDS);
            if (e instanceof TankLevelChangedEvent && ((TankLevelChangedEvent) e).getLevel() == 35) {
                assertEquals(1, ((TankLevelChangedEvent) e).getTankIndex());
                assertEquals(40, ((TankLevelChangedEvent) e).getOldLevel());
                break;
            }
        }
        assertEquals(35, router.getTankLevel(1));
    }

    @Test(timeout = 30000)
    public void failedParameterSetLeavesTheNextOneFree() {
        // Muting gives the battery parameter query an empty answer, so the node sends neither a
        // reply nor a NACK.
        FakeBus bus = new FakeBus().node(17).mute(17, DataId.DATA_ID_BATTERY_PARAMS);
        BatteryDevice battery = (BatteryDevice) DeviceFactory.getInstance().getDevice(17, bus);
        for (int i = 0; i < 2; i++) {
            try {
                battery.setStateParam(BatteryStateParam.BATTERY_PROFILE, 2);
                fail("no answer expected");
            } catch (IllegalStateException e) {
                // Both attempts must fail, and the second must not be refused because the first is
                // still counted as pending.
                assertFalse(e.getMessage(), e.getMessage().contains("previous param operation"));
            }
        }
    }

    @Test(timeout = 30000)
    public void unansweredQueryTimesOut() {
        FakeBus bus = new FakeBus().node(38).mute(38, DataId.DATA_ID_SW_VERSION);
        Device device = DeviceFactory.getInstance().getDevice(38, bus);
        long start = System.currentTimeMillis();
        try {
            device.getSoftwareVersion();
            fail("no answer expected");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Timedout"));
            assertTrue(System.currentTimeMillis() - start >= 2500);
        }
    }
}
