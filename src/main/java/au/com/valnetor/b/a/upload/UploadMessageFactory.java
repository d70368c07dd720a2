/*
 * Turns raw upload frames into typed messages. createMessage reads the action from the first byte
 * and checks the message type against what that action allows. It then builds responses
 * reflectively from the constructor table. For commands and queries, it parses the frame with the
 * matching response class and rebuilds the outgoing message from the parsed fields.
 * createDataMessage passes data frames on whole and chooses the class only by message type. All
 * state is static, and getInstance hands out one shared instance.
 */
package au.com.valnetor.b.a.upload;

import au.com.valnetor.protocol.DeviceId;
import au.com.valnetor.protocol.Message2;
import au.com.valnetor.protocol.MessageType;
import java.lang.reflect.Constructor;
import java.util.EnumMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory for upload action and upload data messages.
 * 
 */
public final class UploadMessageFactory {
	private static Logger logger = Logger.getLogger(UploadMessageFactory.class.getName());
	/**
	 * Guards the lazy creation of instance in getInstance.
	 */
	private static Object lock = new Object();
	private static UploadMessageFactory instance = null;

	/**
	 * Maps each response action to its (DeviceId, byte[]) constructor. COMMENT_0 to COMMENT_7
	 * share CommentResponse, and both VERSION actions share VersionResponse.
	 */
	private static EnumMap<ActionCode, Constructor<? extends Message2>> constructors =
			new EnumMap<ActionCode, Constructor<? extends Message2>>(ActionCode.class);
	static {
		// A missing or inaccessible constructor is logged and rethrown as IllegalStateException,
		// so class initialisation fails at once.
		try {
			constructors.put(ActionCode.COMMENT_0, CommentResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.COMMENT_1, CommentResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.COMMENT_2, CommentResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.COMMENT_3, CommentResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.COMMENT_4, CommentResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.COMMENT_5, CommentResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.COMMENT_6, CommentResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.COMMENT_7, CommentResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.COPY_AND_REBOOT, CopyRebootResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.DELETE, DeleteResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.DONE, DoneResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.PREPARE_SECTOR, PrepareSectorResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.READ_DIRECTORY, ReadDirectoryResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.SEND_IMAGE_TO, SendImageResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.SET_FLAGS_REBOOT, SetFlagsResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.START, StartUploadResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.VERSION_0, VersionResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.VERSION_1, VersionResponse.class.getConstructor(DeviceId.class, byte[].class));
			constructors.put(ActionCode.WHO_HAS, WhoHasResponse.class.getConstructor(DeviceId.class, byte[].class));
		} catch (NoSuchMethodException e) {
			logger.logp(Level.SEVERE,
					constructors.getClass().getName(),
					"put",
					"THROW",
					e);
			throw new IllegalStateException(e);
		} catch (SecurityException e) {
			logger.logp(Level.SEVERE,
					constructors.getClass().getName(),
					"put",
					"THROW",
					e);
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Creates the instance on the first call while holding the lock, so concurrent callers receive
	 * the same object.
	 */
	public static UploadMessageFactory getInstance() {
		synchronized(lock) {
			if (instance == null) instance = new UploadMessageFactory();
			if (instance == null) throw new IllegalStateException("Error creating factory");
			return instance;
		}
	}

	/**
	 * Construct a message from the byte array.
	 * The first byte of <code>data</code> is the upload action.
	 */
	public Message2 createMessage(MessageType type, DeviceId deviceId, byte[] data) {
		// An empty array throws ArrayIndexOutOfBoundsException here. An id that fromId cannot map
		// throws IllegalArgumentException.
		ActionCode action = ActionCode.fromId(data[0]);
		if (action == null) throw new IllegalArgumentException("Unknown upload action " + data[0] + "!");


		// Announcement, NACK and reserved types are rejected for every action, before the
		// per-action checks.
		if (
				MessageType.MSG_ANNOUNCE == type ||
				MessageType.MSG_CMD_NACK == type ||
				MessageType.MSG_QUERY_NACK == type ||
				MessageType.MSG_RSVD == type) {
			throw new IllegalArgumentException("Inavlid message type " + type + " for " + action);
		}

		// An action that is not commandable may not appear in a command or command response. For
		// example, a query-only action sent as MSG_CMD throws.
		if (! action.isCommandable() &&
				(MessageType.MSG_CMD == type ||
				MessageType.MSG_CMD_RESP == type)) {
			throw new IllegalArgumentException("Inavlid message type " + type + " for " + action);
		}

		if (! action.isQueryable() &&
				(MessageType.MSG_QUERY == type ||
				MessageType.MSG_QUERY_RESP == type)) {
			throw new IllegalArgumentException("Inavlid message type " + type + " for " + action);
		}

		// Responses get the full frame, action byte included. Classes such as DeleteResponse strip
		// and check that byte themselves.
		if (MessageType.MSG_CMD_RESP == type || MessageType.MSG_QUERY_RESP == type) {
			try {
				// An action with no table entry yields a null constructor. Its
				// NullPointerException is caught below like any constructor failure.
				Message2 message = constructors.get(action).newInstance(deviceId, data); 
				return message;
			} catch (Throwable th) {
				Throwable t = th;
				while (t != null) {
					logger.logp(Level.SEVERE,
							action+" Response",
							"Ctor",
							"THROW",
							t);
					t = t.getCause();
				}
				throw new IllegalStateException(action+" Response - error instantiating", th);
			}
		}

		Message2 message = null;

		// Commands and queries are parsed through their response class and rebuilt by their
		// builder. The result therefore takes the builder's message type, and bytes the getters do
		// not read become the builder's zeros. Exceptions here propagate without the wrapping used
		// above.
		switch (action) {
		case COMMENT_0:
		case COMMENT_1:
		case COMMENT_2:
		case COMMENT_3:
		case COMMENT_4:
		case COMMENT_5:
		case COMMENT_6:
		case COMMENT_7:
			CommentResponse commentResp = new CommentResponse(deviceId, data);
			message = new CommentCommand(deviceId, commentResp.getIndex(), commentResp.getComment());
			break;
		case COPY_AND_REBOOT:
			CopyRebootResponse copyRebootResp = new CopyRebootResponse(deviceId, data);
			// getDbSize throws unless the parsed message reports dbVersion 2.
			message = new CopyRebootCommand(deviceId, copyRebootResp.getDbSize());
			break;
		case DELETE:
			DeleteResponse deleteResp = new DeleteResponse(deviceId, data);
			message = new DeleteCommand(deviceId, deleteResp.getSlot());
			break;
		case DONE:
			DoneResponse doneResp = new DoneResponse(deviceId, data);
			message = new DoneCommand(deviceId, doneResp.getDoneValue());
			break;
		case PREPARE_SECTOR:
			PrepareSectorResponse prepareResp = new PrepareSectorResponse(deviceId, data);
			message = new PrepareSectorCommand(deviceId, prepareResp.getSector());
			break;
		case READ_DIRECTORY:
			ReadDirectoryResponse readDirResp = new ReadDirectoryResponse(deviceId, data);
			// The rebuilt query takes only the slot and index, and the directory value is not
			// carried over.
			message = new ReadDirectoryCommand(deviceId, readDirResp.getSlot(), readDirResp.getIndex());
			break;
		case SEND_IMAGE_TO:
			SendImageResponse sendImageResp = new SendImageResponse(deviceId, data);
			// The send-image frame is rebuilt as a DatabaseCommand from its offset and size.
			message = new DatabaseCommand(deviceId, sendImageResp.getOffset(), sendImageResp.getSize());
			break;
		case SET_FLAGS_REBOOT:
			SetFlagsResponse setFlagsResp = new SetFlagsResponse(deviceId, data);
			message = new SetFlagsCommand(deviceId, setFlagsResp.getRebootFlags());
			break;
		case START:
			StartUploadResponse startResp = new StartUploadResponse(deviceId, data);
			message = new StartUploadCommand(deviceId, startResp.getSlot(), startResp.getLength());
			break;
		case VERSION_0:
		case VERSION_1:
			VersionResponse versionResp = new VersionResponse(deviceId, data);
			message = new VersionCommand(deviceId, versionResp.getVersionIndex(), versionResp.getPart());
			break;
		case WHO_HAS:
			WhoHasResponse whoHasResp = new WhoHasResponse(deviceId, data);
			message = new WhoHasQuery(deviceId, whoHasResp.getImageId());
			break;
		default:

			// Reached only by an action that passed the type checks but has no case above.
			throw new IllegalStateException("Somehow unable to handle upload action (" + action + "," + type + "," + deviceId + ")");
		}


		return message;
	}

	/**
	 * Builds data-write messages from the frame as given, without reading an action byte. MSG_CMD
	 * gives DataCommand, MSG_CMD_RESP gives DataResponse, and the other listed types throw
	 * IllegalArgumentException.
	 */
	public Message2 createDataMessage(MessageType type, DeviceId deviceId, byte[] data) {
		switch (type) {
		case MSG_ANNOUNCE:
		case MSG_CMD_NACK:
		case MSG_QUERY:
		case MSG_QUERY_NACK:
		case MSG_QUERY_RESP:
		case MSG_RSVD:
			throw new IllegalArgumentException("Inavlid message type " + type + " for data message");
		case MSG_CMD:
			return new DataCommand(deviceId, data);
		case MSG_CMD_RESP:
			return new DataResponse(deviceId, data);
		default:
			throw new IllegalStateException("Somehow unable to handle upload data (" + type + "," + deviceId + ")");
		}
	}
}
