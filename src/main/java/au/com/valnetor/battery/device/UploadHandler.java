/*
 * Collects the responses a device sends during a firmware upload exchange, holding one response of
 * each kind until resetState clears them. processUploadActionMessages sorts upload action
 * responses by action into these single fields and throws when a field other than the start
 * response is already filled. It sends directory reads either to a per-slot UploadSlot or, for
 * index 5, to the sector size. processUploadDataMessages buffers the data response the same way.
 * resetState, which the constructor calls, waits until the device reports its device number,
 * because the chunk size is derived from it.
 */
package au.com.valnetor.battery.device;

import au.com.valnetor.protocol.MessageCodec;
import au.com.valnetor.protocol.MessageType;
import au.com.valnetor.b.a.upload.CommentResponse;
import au.com.valnetor.b.a.upload.CopyRebootResponse;
import au.com.valnetor.b.a.upload.DataResponse;
import au.com.valnetor.b.a.upload.DoneResponse;
import au.com.valnetor.b.a.upload.PrepareSectorResponse;
import au.com.valnetor.b.a.upload.ReadDirectoryResponse;
import au.com.valnetor.b.a.upload.ResultCode;
import au.com.valnetor.b.a.upload.StartUploadResponse;
import au.com.valnetor.b.a.upload.UploadActionMessage;
import au.com.valnetor.b.a.upload.VersionResponse;
import au.com.valnetor.marker.Marker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

final class UploadHandler {
	public static final String simpleName= UploadHandler.class.getSimpleName();
	public static final String className= UploadHandler.class.getName();
	
	private static Logger logger= Logger.getLogger(className);
	protected CanDeviceQuery device;
	protected long queryIntervalMs;
	private Map<Integer, UploadSlot> slots;
	private long timeoutMs;
	private long retryDelayMs;
	private long dataDelayMs;
	private int maxRetries;
	private int sectorsWritten;
	private int defaultChunkSize;
	private int chunkSize;
	private StartUploadResponse startMessage;
	private VersionResponse versionMessage;
	private CommentResponse commentMessage;
	private DoneResponse doneMessage;
	private CopyRebootResponse copyRebootMessage;
	private PrepareSectorResponse prepareSectorMessage;
	private DataResponse dataMessage;
	private int lastQueryIndex;
	private boolean requiresMarker;
	private int sectorSize;
	private int sectorIndex;

	private int commentIndex;
	private int versionIndex;
	private int rebootIndex;
	private int doneIndex;

	private Object lock= new Object();

	public UploadHandler(CanDeviceQuery device) {
		if (null==device) throw new NullPointerException("Owner device must not be null!");
		this.device= device;
		this.slots= new HashMap<Integer, UploadSlot>(8);
		// Timing settings in milliseconds: queries every minute, a five-minute timeout, 100 ms
		// between retries and a 700 ms data delay, with three retries.
		this.queryIntervalMs= 60000;
		this.timeoutMs= 5*60000;
		this.retryDelayMs= 100;
		this.dataDelayMs= 700;
		this.maxRetries= 3;
		this.lastQueryIndex= -1;
		// True when the owning device does not implement Marker.
		this.requiresMarker= !(this.device instanceof Marker);
		
		resetState();
	}

	/**
	 * Sets every stored response back to null, every index and size back to -1 and sectorsWritten
	 * to 0, then waits for the device number and recomputes the chunk size. Because the
	 * constructor calls it, creating an UploadHandler can block until the device knows its number.
	 */
	private void resetState() {
		logger.entering(className+"("+device+")", "resetState");
		
		synchronized (lock) {
			this.startMessage= null;
			this.versionMessage= null;
			this.commentMessage= null;
			this.doneMessage= null;
			this.copyRebootMessage= null;
			this.prepareSectorMessage= null;
			this.dataMessage= null;
			this.commentIndex= -1;
			this.doneIndex= -1;
			this.sectorSize= -1;
			this.sectorsWritten= 0;
			this.defaultChunkSize= -1;
			this.chunkSize= -1;
			this.versionIndex= -1;
			this.rebootIndex= -1;
			this.sectorIndex= -1;
		}

		// This spins every 10 ms, with no limit, until getDeviceNumber() stops throwing
		// IllegalStateException. An interrupt restores the interrupt flag and ends the wait with
		// an IllegalStateException.
		while (true) {
			try {
				logger.finest("Calling getCanDbVersion");
				device.getDeviceNumber();
				break;
			} catch (IllegalStateException ise) {
				logger.finest("No can db yet "+ise);
				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
					logger.logp(Level.SEVERE, "Thread", "sleep", "THROW", ex);
					Thread.currentThread().interrupt();
					throw new IllegalStateException("Interrupted while waiting for device number of "+device, ex);
				}
			}
		}
		
		// Device number 2 or higher gets 256-byte chunks and lower numbers get 4096; for example,
		// number 1 gives 4096 and number 3 gives 256.
		defaultChunkSize= device.getDeviceNumber()>=2 ? 256 : 4096;
		
		chunkSize= defaultChunkSize;
		
		logger.exiting(className+"("+device+")", "resetState");
	}
	
	/**
	 * Only command and query responses are considered. A second VERSION, COMMENT, COPY_AND_REBOOT,
	 * DONE or PREPARE_SECTOR response before resetState throws IllegalStateException, while START
	 * simply replaces the previous start response.
	 */
	boolean processUploadActionMessages(UploadActionMessage message) {
		logger.entering(toString(), "processUploadActionMessages", message);
		
		if (MessageType.MSG_CMD_RESP == message.getType() || MessageType.MSG_QUERY_RESP == message.getType()) {
			switch (message.getAction()) {
				case START:
					startMessage= (StartUploadResponse)message;
					logger.exiting(toString(), "processUploadActionMessages", "true 6");
					return true;
				// VERSION_0 and VERSION_1 share the single versionMessage field.
				case VERSION_0:
				case VERSION_1:
					if (null!=versionMessage)
						throw new IllegalStateException("Version already occupied, got "+message+", had "+versionMessage);
					versionMessage= (VersionResponse)message;
					logger.exiting(toString(), "processUploadActionMessages", "true 7");
					return true;
				// All eight comment actions share commentMessage, so COMMENT_1 arriving after
				// COMMENT_0 throws unless a reset came in between.
				case COMMENT_0:
				case COMMENT_1:
				case COMMENT_2:
				case COMMENT_3:
				case COMMENT_4:
				case COMMENT_5:
				case COMMENT_6:
				case COMMENT_7:
					if (null!=commentMessage)
						throw new IllegalStateException("Comment already occupied, got "+message+", had "+commentMessage);
					commentMessage= (CommentResponse)message;
					logger.exiting(toString(), "processUploadActionMessages", "true 8");
					return true;
				case COPY_AND_REBOOT:
					if (null!=copyRebootMessage)
						throw new IllegalStateException("Copy and reboot already occupied, got "+message+", had "+copyRebootMessage);
					copyRebootMessage= (CopyRebootResponse)message;
					logger.exiting(toString(), "processUploadActionMessages", "true 9");
					return true;
				case DONE:
					if (null!=doneMessage)
						throw new IllegalStateException("Done already occupied, got "+message+", had "+doneMessage);
					doneMessage= (DoneResponse)message;
					logger.exiting(toString(), "processUploadActionMessages", "true 10");
					return true;
				case PREPARE_SECTOR:
					if (null!=this.prepareSectorMessage)
						throw new IllegalStateException("Prepare sector already occupied, got "+message+", had "+this.prepareSectorMessage);
					this.prepareSectorMessage= (PrepareSectorResponse)message;
					logger.exiting(toString(), "processUploadActionMessages", "true 11");
					return true;
				// A registered slot gets the first chance; if it rejects the message, only index 5
				// may continue, as the sector size, and an unregistered slot goes straight to that
				// check. Example: slot 2 index 3 is taken by the slot and returns true, while slot
				// 2 index 5 is rejected by the slot, which knows only indices 0 to 4, and sets
				// sectorSize.
				case READ_DIRECTORY:
					ReadDirectoryResponse query= (ReadDirectoryResponse)message;
					if (slots.containsKey(query.getSlot())) {
						if (slots.get(query.getSlot()).processQueryResp(query)) {
							logger.exiting(toString(), "processUploadActionMessages", "true 3");
							return true;
						}
						if (5 != query.getIndex()) {
							logger.exiting(toString(), "processUploadActionMessages", "false 2");
							return false;
						}
					}
					// index 5 carries the sector size
					if (5 == query.getIndex()) {
						// sectorSize is -1 after a reset, so only the first index 5 response is
						// accepted and a second one throws.
						if (-1!=sectorSize) throw new IllegalStateException("Sector size already existing from "+device+": "+sectorSize+", got "+query);
						sectorSize= query.getValue();
						logger.exiting(toString(), "processUploadActionMessages", "true 4");
						return true;
					}
					logger.exiting(toString(), "processUploadActionMessages", "false 5");
					return false;
				// Any other action is logged at fine level and returns false.
				default: break;
			}
			logger.fine("Unhandled "+message);
		} else {
			logger.exiting(toString(), "processUploadActionMessages", "false 1");
			return false;
		}
		logger.exiting(toString(), "processUploadActionMessages", "false end");
		return false;
	}
	
	/**
	 * One-deep buffer: a second data response while dataMessage is still set throws, and only
	 * resetState clears it in this class.
	 */
	boolean processUploadDataMessages(DataResponse message) {
		logger.entering(toString(), "processUploadDataMessages", message);
		if (null!=dataMessage)
			throw new IllegalStateException("Data already occupied, got "+message+", had "+dataMessage);
		dataMessage= message;
		logger.exiting(toString(), "processUploadDataMessages", true);
		return true;
	}

	public String toString() {
		return getClass().getSimpleName()+"("+device+")";
	}

	/**
	 * Directory information for one upload slot, filled from READ_DIRECTORY indices 0 to 4, with
	 * the time each index was last seen.
	 */
	private class UploadSlot {
		UploadHandler owner;
		
		private Logger logger;
		private int slotNumber;
		private long time0;
		private int value0;
		private int value2;
		private long time1;
		private int major;
		private int minor;
		private long time2;
		private int build;
		private int value3;
		private int value4;
		private long time3;
		private long time4;
		private boolean queried;

		/**
		 * Rejects responses for other slot numbers and otherwise marks the slot as queried.
		 * Indices 0 to 4 stamp their own time field even when the result code is not OK, and in
		 * that case keep the previous value; any other index returns false.
		 */
		protected boolean processQueryResp(ReadDirectoryResponse qrm) {
			logger.entering(this.toString(), "processQueryResp", qrm);
			
			if (slotNumber != qrm.getSlot()) {
				logger.exiting(this.toString(), "processQueryResp", "false 1");
				return false;
			}
			queried= true;

			if (0 == qrm.getIndex()) {
				if (ResultCode.OK == qrm.getDbValue()) {
					value0= qrm.getValue();
				} else {
					logger.finest("Ignoring msg with error "+qrm);
				}
				time0= Calendar.getInstance().getTimeInMillis();
				logger.exiting(this.toString(), "processQueryResp", "true 3");
				return true;
			} else if (1 == qrm.getIndex()) {
				if (ResultCode.OK == qrm.getDbValue()) {
					// MessageCodec.encodeInt splits the value into bytes: byte 0 becomes major,
					// byte 1 minor, and bytes 2 and 3, read as a short, the build. Each byte is a
					// signed Java byte widened to int.
					byte[] value= MessageCodec.encodeInt(qrm.getValue());
					major= value[0];
					minor= value[1];
					build= MessageCodec.readShort(value, 2);
				} else {
					logger.finest("Ignoring msg with error "+qrm);
				}
				time1= Calendar.getInstance().getTimeInMillis();
				logger.exiting(this.toString(), "processQueryResp", "true 4");
				return true;
			} else if (2 == qrm.getIndex()) {
				if (ResultCode.OK == qrm.getDbValue()) {
					value2= qrm.getValue();
				} else {
					logger.finest("Ignoring msg with error "+qrm);
				}
				time2= Calendar.getInstance().getTimeInMillis();
				logger.exiting(this.toString(), "processQueryResp", "true 5");
				return true;
			} else if (3 == qrm.getIndex()) {
				if (ResultCode.OK == qrm.getDbValue()) {
					value3= qrm.getValue();
				} else {
					logger.finest("Ignoring msg with error "+qrm);
				}
				time3= Calendar.getInstance().getTimeInMillis();
				logger.exiting(this.toString(), "processQueryResp", "true 6");
				return true;
			} else if (4 == qrm.getIndex()) {
				if (ResultCode.OK == qrm.getDbValue()) {
					value4= qrm.getValue();
				} else {
					logger.finest("Ignoring msg with error "+qrm);
				}
				time4= Calendar.getInstance().getTimeInMillis();
				logger.exiting(this.toString(), "processQueryResp", "true 7");
				return true;
			} else {
				logger.exiting(this.toString(), "processQueryResp", "false 8");
				return false;
			}
		}
		
		/**
		 * Prints the version as major.minor.value2.build, with value4 in hex.
		 */
		public String toString() {
			return getClass().getSimpleName()
			+"(slot="+slotNumber
			+",t="+value0
			+","+major+"."+minor+"."+value2+"."+build
			+","+value3
			+","+Integer.toHexString(value4)
			+",<<C>>"+","
			+",owner="+owner
			+")";
		}
		
	}
	
}
