package au.com.valnetor.battery.device;

import au.com.valnetor.message.ConsoleDataCommand;
import au.com.valnetor.message.ConsoleDataResponse;
import au.com.valnetor.message.ConsoleRouteResponse;
import au.com.valnetor.util.BooleanPair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Console tunnel to a device: buffers console data received from the
 * device and tracks the route state, shared by both tunnel streams.
 */
class ConsoleTunnel {

    /**
     * Logger
     */
    private Logger logger = Logger.getLogger(getClass().getName() + "." + hashCode());
    /**
     *  The owner device we are a terminal for
     */
    protected CanDeviceQuery owner;
    /**
     * Buffer of data received from the console
     */
    protected org.a.b.ByteRingBuffer buffer;
    /**
     * Route status: first is routed, second is route response received
     */
    private BooleanPair routeStatus;
    /**
     * Input stream
     */
    private ConsoleInputStream inputStream;
    /**
     * Output stream
     */
    private ConsoleOutputStream outputStream;

    /**
     * Create a console tunnel.
     * 
     * @param owner the CAN device we are routing messages from.
     */
    public ConsoleTunnel(CanDeviceQuery owner) {
	if (owner == null) {
	    throw new NullPointerException("Owner device must not be null!");
	}
	this.owner = owner;

	// Create an internal buffer for storing received values
	buffer = new org.a.b.ByteRingBuffer(1024);
	logger.finest("Created buffer, bcap=" + buffer.capacity() + ", brem=" + buffer.remaining() + ", boc" + buffer.occupied());

	// Initialise operation variables
	routeStatus = new BooleanPair(false, false);

	inputStream = null;
	outputStream = null;
    }

    void throwIfClosed() throws IOException {
	synchronized (routeStatus) {
	    // Closed only once a route response has arrived and did not route to this adapter. Before
	    // any response, reads and writes go ahead.
	    if (routeStatus.second && !routeStatus.first) {
		throw new IOException("Console tunnel closed!");
	    }
	}
    }

    /**
     * Update the route status and notify waiting threads.
     * 
     * @param msg the console route response
     * @return is handled.
     */
    boolean processConsoleRoute(ConsoleRouteResponse msg) {
	logger.entering(toString(), "processConsoleRoute", msg);

	synchronized (routeStatus) {
	    // Routed only if the route is open and its device ID equals the owner's adapter node id
	    // value.
	    routeStatus.first = msg.isOpen() && owner.getAdapter().getNodeId() == msg.getRouteDevice().getId();
	    routeStatus.second = true;
	    // Wakes threads waiting on routeStatus.
	    routeStatus.notifyAll();
	}

	logger.exiting(toString(), "processConsoleRoute", true);
	return true; // message was handled
    }

    /**
     * Process a ConsoleDataResponse by extracting the data.
     * This object is a receptacle for data returned from console.
     *
     * @param msg to process
     */
    boolean processConsoleData(ConsoleDataResponse msg) {
	logger.entering(toString(), "processConsoleData", "msg=" + msg + ", bcap=" + buffer.capacity() + ", brem=" + buffer.remaining() + ", boc=" + buffer.occupied());

	// Bytes are appended under the buffer lock. notifyAll wakes any thread waiting on the buffer
	// monitor.
	synchronized (buffer) {
	    for (byte c : msg.getData()) {
		buffer.put(c);
	    }
	    buffer.notifyAll();
	}

	logger.exiting(toString(), "processConsoleData", "true, bcap=" + buffer.capacity() + ", brem=" + buffer.remaining() + ", boc=" + buffer.occupied());
	return true;
    }

    @Override
    public String toString() {
	return getClass().getSimpleName() + "(" + owner + ")";
    }

    private class ConsoleOutputStream extends OutputStream {

	ConsoleTunnel tunnel;
	private Logger logger;

	@Override
	public void write(int b) throws IOException {
	    logger.entering(toString(), "write(int)", b);

	    tunnel.throwIfClosed();

	    // Sends each single byte as its own command.
	    ConsoleDataCommand cmd = new ConsoleDataCommand(tunnel.owner.getDeviceId(), new String(new byte[]{(byte) b}, 0, 1, StandardCharsets.ISO_8859_1));
	    logger.finest("Sending " + cmd);
	    tunnel.owner.sendMessage(cmd);

	    logger.exiting(toString(), "write(int)");
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
	    logger.entering(toString(), "write(byte[], int, int)", new Object[]{b, off, len});

	    tunnel.throwIfClosed();

	    // send in chunks of at most 8 bytes
	    int bytes;
	    // Sends at most 8 bytes per command. For example, len 20 goes out as 8, 8 and 4.
	    while (len > 0) {
		bytes = len > 8 ? 8 : len;

		ConsoleDataCommand cmd = new ConsoleDataCommand(tunnel.owner.getDeviceId(), new String(b, off, bytes, StandardCharsets.ISO_8859_1));
		logger.finest("Sending " + cmd + ", bytes=" + bytes + ", off=" + off + ", len=" + len);
		tunnel.owner.sendMessage(cmd);

		off += bytes;
		len -= bytes;
	    }

	    logger.exiting(toString(), "write(byte[], int, int)");
	}
    }

    private class ConsoleInputStream extends InputStream {

	ConsoleTunnel tunnel;
	private Logger logger;

	@Override
	public int read() throws IOException {

	    logger.entering(toString(), "read", "bcap=" + tunnel.buffer.capacity() + ", brem=" + tunnel.buffer.remaining() + ", boc=" + tunnel.buffer.occupied());

	    tunnel.throwIfClosed();

	    byte rByte;

	    synchronized (tunnel.buffer) {
		// Holds the buffer lock for the whole loop. A BufferUnderflowException is logged and the
		// read is retried. -1 is returned only when buffer.isEmpty() is true.
		while (true) {
		    logger.finest("start while bcap=" + tunnel.buffer.capacity() + ", brem=" + tunnel.buffer.remaining() + ", boc=" + tunnel.buffer.occupied());
		    if (tunnel.buffer.isEmpty()) {
			return -1;
		    }
		    try {
			rByte = tunnel.buffer.get();
			logger.finest("got from buffer byte=" + rByte + ", bcap=" + tunnel.buffer.capacity() + ", brem=" + tunnel.buffer.remaining() + ", boc=" + tunnel.buffer.occupied());
		    } catch (BufferUnderflowException e) {
			logger.logp(Level.SEVERE, tunnel.buffer.getClass().getName() + "(" + tunnel.buffer + ")", "get()", "THROW", e);
			continue;
		    }
		    break;
		}
	    }

	    logger.exiting(toString(), "read", rByte);
	    // unsigned value so that only end of stream returns -1
	    return rByte & 0xff;
	}
    }
}
