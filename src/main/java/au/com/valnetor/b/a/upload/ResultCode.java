/*
 * Maps numeric upload result codes to constants through a lookup table that is built once, when
 * the enum loads.
 */
package au.com.valnetor.b.a.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * Result codes reported for upload data.
 * 
 *
 */
public enum ResultCode {
	OK             (0, "Ok"),
	INVALID_DATA   (1, "Invalid Data"),
	INVALID_STATE  (2, "Invalid State"),
	UNSUPPORTED    (3, "Unsupported action"),
	INVALID_PARAM  (4, "Invalid parameter"),
	OUT_OF_SPACE   (5, "Out of flash space"),
	READ_ERROR     (6, "Read error"),
	WRITE_ERROR    (7, "Write error"),
	XSUM_ERROR     (8, "Checksum error"),
	GENERAL        (127, "Generic error");

	/**
	 * Filled by the static block. A repeated code throws there, and Java reports that as
	 * ExceptionInInitializerError on first use of the enum.
	 */
	private static Map<Integer, ResultCode> codes;
	static {
		ResultCode[] values = ResultCode.values();
		codes = new HashMap<Integer, ResultCode>(values.length);
		for (ResultCode ar : values) {
			ResultCode existing = codes.put(ar.code, ar);
			if (existing != null) {
				throw new IllegalStateException("Duplicate error value " + ar.code + ", " + ar + "!=" + existing);
			}
		}
	}

	private int code;
	private String description;

	private ResultCode(int code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Returns null for any unmapped code. For example, 9 gives null, 127 gives GENERAL, and a 0xFF
	 * byte passed as a signed byte arrives as -1 and gives null.
	 */
	public static ResultCode fromCode(int code) {
		return codes.get(code);
	}
	
}
