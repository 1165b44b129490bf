/*
 * Builds outgoing frames as hex text and reads fixed-offset fields out of incoming ones. Most
 * builders lay out a body from key, session id and fixed-width fields made by toPaddedHex, put the
 * body's byte count plus one in front as a header, and append an XOR checksum over header and
 * body. The parseRecord and parseEntry methods strip spaces, append substrings at fixed offsets to
 * the caller's list and return that same list. The generateTimeCode methods pass date fields and
 * arguments through CryptoUtil, take bits of the first derived bytes, interleave them with date,
 * slot or duration bits and return the packed int in decimal. The only shared state is the static
 * formatters and maps, and no call order is needed.
 */
package com.dh.bluelock.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PacketCodec {
	/**
	 * Read only by getCount, which casts the stored value to Integer before unboxing it.
	 */
	private static final Map counterMap=new PresetValueMap();
	/**
	 * A zero-length array held in a final field, so it has no elements that callers could alter.
	 */
	public static final byte[] EMPTY_BYTES = {};
	static final Map sessionMap=new SessionMap();
	private static String dateTimePattern = "";
	/**
	 * Built once at class load from dateTimePattern, so reassigning that string later does not
	 * change this formatter; decodeTimestamp formats through it.
	 */
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			dateTimePattern, Locale.CHINA);
	private static String datePattern = "";
	/**
	 * Built from datePattern at class load, in the same way as dateTimeFormat.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			datePattern, Locale.CHINA);

	/**
	 * Strips spaces, then appends the 8-character field at 12–20 and the 2-character field at
	 * 20–22 to dataList and returns it. A stripped payload shorter than 22 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static List parseRecordA(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Adds four fixed fields ending at offset 28, so it needs at least 28 characters. Two more
	 * 2-character fields are added only when the payload has 34 or more, which gives 4 or 6 new
	 * entries.
	 */
	public static List parseRecordB(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 26));
		dataList.add(payload.substring(26, 28));
		if (payload.length() >= 34) {
			dataList.add(payload.substring(28, 30));
			dataList.add(payload.substring(30, 32));
		}
		return dataList;
	}

	/**
	 * Appends the same two fields as parseRecordA and has the same 22-character minimum.
	 */
	public static List parseRecordC(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * After the two leading fields, appends the bytes at 22–24 and 24–26, then the count byte at
	 * 26–28 as raw text, then that many 2-character items from offset 28. The count is read as
	 * hex, so "0A" means ten items covering 28–48, and the payload must reach 28 + 2 × count
	 * characters.
	 */
	public static List parseRecordD(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		String head = payload.substring(22, 24);
		// Passing through StringBuilder leaves the text unchanged.
		dataList.add(new StringBuilder(String.valueOf(head)).toString());
		String typeHex = payload.substring(24, 26);
		dataList.add(new StringBuilder(String.valueOf(typeHex)).toString());
		// A count that is not hex throws NumberFormatException here, after the first four fields
		// have already been appended.
		int count = Integer.parseInt(payload.substring(26, 28), 16);
		dataList.add(new StringBuilder(String.valueOf(payload.substring(26, 28)))
				.toString());
		int offset = 28;
		for (int i = 0; i < count; i++) {
			dataList.add(payload.substring(offset, offset + 2));
			offset += 2;
		}
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseRecordE(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseRecordF(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Four fixed fields end at offset 30, then 28-character items follow. Each item yields a
	 * 2-character field, a 16-character field, a 2-character field and a decoded timestamp.
	 */
	public static List parseRecordG(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 26));
		dataList.add(payload.substring(26, 30));
		int itemHexSize = 28;
		// Integer division drops any remainder: an 86-character payload gives (86 − 30) / 28 = 2
		// items, starting at 30 and 58.
		int size = (payload.length() - 30) / itemHexSize;
		int offset = 30;
		for (int i = 0; i < size; i++) {
			dataList.add(payload.substring(offset, offset + 2));
			dataList.add(payload.substring(offset + 2, offset + 18));
			dataList.add(payload.substring(offset + 18, offset + 20));
			// The last 8 characters of an item are a packed date and time, which decodeTimestamp
			// turns into formatted text.
			dataList.add(decodeTimestamp(payload.substring(offset + 20,
					offset + 28)));
			offset += itemHexSize;
		}
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseRecordH(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Appends the length byte at 22–24 as hex text, then decodes that many bytes of text starting
	 * at 24. For example, "05" covers characters 24–34.
	 */
	public static List parseRecordI(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		String hexLength = payload.substring(22, 24);
		dataList.add(hexLength);
		// Any exception while parsing the length, cutting the substring or decoding the text is
		// swallowed, so the list then holds only the three fields added so far.
		try {
			int length = Integer.parseInt(hexLength, 16);
			String textHex = payload.substring(24, 24 + length * 2);
			String text = new String(hexToBytes(textHex), "");
			dataList.add(text);
		} catch (Exception localException) {
		}
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseRecordJ(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Seven fields ending at offset 32, so the stripped payload needs at least 32 characters.
	 */
	public static List parseRecordK(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 24));
		dataList.add(payload.substring(24, 26));
		dataList.add(payload.substring(26, 28));
		dataList.add(payload.substring(28, 30));
		dataList.add(payload.substring(30, 32));
		return dataList;
	}

	/**
	 * Only the 8-character field at 12–20 is added to the list.
	 */
	public static List parseRecordL(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		payload.substring(20, 22);
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseRecordM(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseRecordN(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Unboxes the Integer held in counterMap.
	 */
	public static final int getCount() {
		return ((Integer) counterMap.get("")).intValue();
	}

	/**
	 * Returns value as uppercase hex fitted to exactly totalLength digits: longer text keeps its
	 * rightmost digits and shorter text is left-padded with '0'. Examples: 10 with width 2 gives
	 * "0A", 0x1234 with width 2 gives "34", and −1 with width 4 gives "FFFF", because
	 * Integer.toHexString writes the two's-complement "FFFFFFFF". This cutting keeps header, count
	 * and checksum fields at their fixed widths.
	 */
	public static String toPaddedHex(int value, int totalLength) {
		String hex = Integer.toHexString(value).toUpperCase();
		int len = hex.length();
		if (len > totalLength)
			return hex.substring(len - totalLength, len);
		if (len == totalLength)
			return hex;
		StringBuffer sb = new StringBuffer(hex);
		for (int i = 0; i < totalLength - len; i++) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	// Packs a date and time into 32 bits: 6 bits year, 4 month, 5 day, 5 hour, 6 minute, 6 second.
	private static String encodeDateTimeBits(int year, int month, int day,
			int hour, int minute, int second) {
		// Only years above 2000 are reduced, so callers may pass a full year or one already
		// reduced, such as 25.
		int shortYear = year > 2000 ? year - 2000 : year;
		// Example: year 23, month 5, day 17, 12:30:45 gives 0x5C000000 + 0x01400000 + 0x220000 +
		// 0xC000 + 0x780 + 0x2D = 0x5D62C7AD. The masks keep fields from running into each other,
		// so the additions act as bitwise ORs.
		int bits = ((shortYear << 26 & 0xFC000000)
				+ (month << 22 & 0x3C00000) + (day << 17 & 0x3E0000)
				+ (hour << 12 & 0x1F000) + (minute << 6 & 0xFC0) + (second & 0x3F));
		return toPaddedHex(bits, 8);
	}

	/**
	 * Mixes one key byte with the half-hour slots of start and end. The key byte comes from
	 * CryptoUtil output over id (4 hex digits), flags, and value's year offset from 2000, month
	 * and day (2 hex digits each).
	 */
	public static String generateTimeCodeA(int id, int flags, Date value,
			Date start, Date end) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		int year = cal.get(1) - 2000;
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		String material = "" + toPaddedHex(id, 4) + toPaddedHex(flags, 2)
				+ toPaddedHex(year, 2) + toPaddedHex(month, 2)
				+ toPaddedHex(day, 2);
		String encrypted = CryptoUtil.encrypt(CryptoUtil.encode(material));
		String cryptoKey = encrypted;
		// A 32-character CryptoUtil result is cut to its first 16 characters before its first byte
		// is taken.
		if (cryptoKey.length() == 32)
			cryptoKey = cryptoKey.substring(0, 16);
		byte keyByte = (byte) (hexToBytes(cryptoKey)[0] & 0xFF);
		cal.setTime(start);
		// Minute of day divided by 30 gives a half-hour slot: 09:45 is 585, giving slot 19, and
		// 18:00 is 1080, giving slot 36. The 0x3F mask keeps six bits.
		int startMinute = cal.get(11) * 60 + cal.get(12);
		int startSlot = startMinute / 30 & 0x3F;
		cal.setTime(end);
		int endMinute = cal.get(11) * 60 + cal.get(12);
		int endSlot = endMinute / 30 & 0x3F;
		// The key byte's high nibble goes into bits 4–7.
		int headByte = ((keyByte & 0xF0) >> 4 & 0xF) << 4;
		// The other fields, from the top: start slot bits 2–5 in bits 16–19, key byte low nibble
		// in 12–15, end slot bits 0–3 in 8–11, and in bits 0–3 start slot bits 0–1 above end slot
		// bits 4–5. With key byte 0x5A, start slot 19 and end slot 36 the result is 0x40000 |
		// 0xA000 | 0x400 | 0x50 | 0xE = 0x4A45E, which is 304222.
		int bodyByte = (((startSlot & 0xFC) >> 2 & 0xF) << 16 | (keyByte & 0xF) << 12 | (endSlot & 0xF) << 8)
				| ((endSlot & 0x30) >> 4 | (startSlot & 0x3) << 2) & 0xF;
		int combined = headByte | bodyByte;
		String result = String.valueOf(combined);
		while (result.length() < 6) {
			result = "" + result;
		}
		// A code that needs more than six decimal digits is replaced by the literal below rather
		// than returned.
		if (result.length() > 6) {
			result = "";
		}
		return result;
	}

	/**
	 * Passes content through CryptoUtil, appends the current packed timestamp, and wraps the
	 * result in a length header and checksum. Category 2 uses its own prefix literal.
	 */
	public static String buildEncryptedFrame(String content, int category) {
		String prefix = "";
		if (2 == category) {
			prefix = "";
		}
		String encrypted = CryptoUtil.encrypt(CryptoUtil.encode(content));
		// The time-code generators keep the first 16 characters of a 32-character result, but this
		// method keeps the last 16.
		if (encrypted.length() == 32) {
			encrypted = encrypted.substring(16, 32);
		}
		String body = new StringBuilder(prefix).append("").append(encrypted)
				.append(currentTimestampHex()).toString();
		// The header is the body's byte count plus one, as two hex digits: a 20-character body is
		// 10 bytes, so the header is "0B".
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		// The checksum covers header and body together; see checksum.
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Puts key in front of sessionId only when sessionId is 8 characters long, then adds the
	 * length header and XOR checksum.
	 */
	public static String buildKeyedFrame(String key, String sessionId) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Like buildKeyedFrame, with value appended as one byte; larger values keep only their low
	 * byte, so 0x1A5 is sent as "A5".
	 */
	public static String buildKeyedFrameWithCode(String key, String sessionId,
			int value) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + toPaddedHex(value, 2);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Uses key directly, without the sessionId length check of validatedKeyPrefix, then appends
	 * value1 as one byte and value2 as two bytes.
	 */
	public static String buildKeyedFrameWithCodes(String key, String sessionId,
			int value1, int value2) {
		String prefix = key;
		String middle = sessionId;
		String body = "" + prefix + middle + toPaddedHex(value1, 2)
				+ toPaddedHex(value2, 4);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * The body is prefix, sessionId, value1 and value2 as 4 hex digits each, value3 as 2 and
	 * value4 as 4, each cut to its width by toPaddedHex.
	 */
	public static String buildKeyedFrameWithTimes(String key, String sessionId,
			int value1, int value2, int value3, int value4) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + toPaddedHex(value1, 4)
				+ toPaddedHex(value2, 4) + toPaddedHex(value3, 2)
				+ toPaddedHex(value4, 4);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Same fields as buildKeyedFrameWithTimes, plus value5 as one trailing byte.
	 */
	public static String buildKeyedFrameWithTimesAndFlag(String key,
			String sessionId, int value1, int value2, int value3, int value4,
			int value5) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + toPaddedHex(value1, 4)
				+ toPaddedHex(value2, 4) + toPaddedHex(value3, 2)
				+ toPaddedHex(value4, 4) + toPaddedHex(value5, 2);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Sends the date and time as six separate bytes rather than the 32-bit packing of
	 * encodeDateTimeBits, so hour 14 goes out as "0E".
	 */
	public static String buildKeyedFrameWithDateTime(String key,
			String sessionId, int year, int month, int day, int hour,
			int minute, int second) {
		int shortYear = year > 2000 ? year - 2000 : year;
		// Turns a second value of 60 into 0 so the field stays within 0–59.
		int safeSecond = second % 60;
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + toPaddedHex(shortYear, 2)
				+ toPaddedHex(month, 2) + toPaddedHex(day, 2)
				+ toPaddedHex(hour, 2) + toPaddedHex(minute, 2)
				+ toPaddedHex(safeSecond, 2);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * text is inserted unchanged between sessionId and the numeric fields, and the checksum
	 * decodes it two characters per byte along with the rest.
	 */
	public static String buildKeyedFrameWithText(String key, String sessionId,
			int value1, int value2, String text) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + text + toPaddedHex(value1, 4)
				+ toPaddedHex(value2, 2);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * value3 and value4 are each appended as one byte unless they equal −1, which leaves that byte
	 * out. With value3 = −1 and value4 = 5 only "05" is added, and the header counts whatever is
	 * included.
	 */
	public static String buildKeyedFrameWithOptions(String key,
			String sessionId, int value1, int value2, String text, int value3,
			int value4) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String options = "";
		if (-1 != value3) {
			options = toPaddedHex(value3, 2);
		}
		if (-1 != value4) {
			options = new StringBuilder(String.valueOf(options)).append(
					toPaddedHex(value4, 2)).toString();
		}
		String body = "" + prefix + sessionId + text + toPaddedHex(value1, 4)
				+ toPaddedHex(value2, 2) + options;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * data is appended unchanged after the one-byte value.
	 */
	public static String buildKeyedFrameWithData(String key, String sessionId,
			int value, String data) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + toPaddedHex(value, 2) + data;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Packs the given day with a fixed time of 23:59:59 through encodeDateTimeBits, after text1
	 * and text2. shortYear is already reduced here, and encodeDateTimeBits leaves a reduced year
	 * such as 25 as it is.
	 */
	public static String buildKeyedFrameWithRange(String key, String sessionId,
			int value, String text1, String text2, int year, int month, int day) {
		int shortYear = year > 2000 ? year - 2000 : year;
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + toPaddedHex(value, 2) + text1
				+ text2 + encodeDateTimeBits(shortYear, month, day, 23, 59, 59);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Packs each non-null date from its Calendar fields with encodeDateTimeBits; the end time goes
	 * into the body before the start time.
	 */
	public static String buildKeyedFrameWithDates(String key, String sessionId,
			int value, String text1, String text2, Date start, Date end) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String startHex = "";
		String endHex = "";
		// A null start or end skips the packing, so that field keeps its initial literal.
		if (start != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(start);
			startHex = encodeDateTimeBits(cal.get(1), cal.get(2) + 1,
					cal.get(5), cal.get(11), cal.get(12), cal.get(13));
		}
		if (end != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(end);
			endHex = encodeDateTimeBits(cal.get(1), cal.get(2) + 1,
					cal.get(5), cal.get(11), cal.get(12), cal.get(13));
		}
		String body = "" + prefix + sessionId + toPaddedHex(value, 2) + text1
				+ text2 + endHex + startHex;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * idList sets the count, and dateList2 must hold at least that many Dates, each packed right
	 * after its id. dateList1 is optional; when it is non-null and non-empty it must also hold
	 * count Dates, which are appended after all id and date pairs. key is used without the
	 * sessionId length check.
	 */
	public static String buildKeyedFrameWithLists(String key, String sessionId,
			int value, List idList, List dateList1, List dateList2) {
		int count = idList.size();
		String idHex = "";
		for (int i = 0; i < count; i++) {
			Date date = (Date) dateList2.get(i);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			String encoded = encodeDateTimeBits(cal.get(1), cal.get(2) + 1,
					cal.get(5), cal.get(11), cal.get(12), cal.get(13));
			idHex = new StringBuilder(String.valueOf(idHex)).append(
					(String) idList.get(i)).append(encoded).toString();
		}
		String dateHex2 = "";
		if (dateList1 != null && !dateList1.isEmpty()) {
			for (int i = 0; i < count; i++) {
				Date date = (Date) dateList1.get(i);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				String encoded = encodeDateTimeBits(cal.get(1), cal.get(2) + 1,
						cal.get(5), cal.get(11), cal.get(12), cal.get(13));
				dateHex2 = new StringBuilder(String.valueOf(dateHex2)).append(encoded)
						.toString();
			}
		}
		// The count is sent as one byte, so 256 entries wrap to "00".
		String body = "" + key + sessionId + toPaddedHex(value, 2)
				+ toPaddedHex(count, 2) + idHex + dateHex2;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * The body is prefix, sessionId and text, unchanged.
	 */
	public static String buildKeyedFrameWithString(String key,
			String sessionId, String text) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + text;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * data's bytes in the platform default charset become uppercase hex, preceded by their byte
	 * count as one byte; value (4 digits), text and a literal come before them.
	 */
	public static String buildKeyedFrameWithHex(String key, String sessionId,
			String text, int value, String data) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String encoded = toHexString(data.getBytes());
		String body = "" + prefix + sessionId + toPaddedHex(value, 4) + text
				+ "" + toPaddedHex(encoded.length() / 2, 2) + encoded;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Packs the hour, a ten-minute index and a quarter-hour duration with one derived nibble into
	 * a decimal code. The seed is key from offset 4, the first four characters of sessionId, and
	 * value's year offset, month, day and hour, so key and sessionId each need at least four
	 * characters.
	 */
	public static String generateTimeCodeB(String key, String sessionId,
			Date value, int value1) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		int year = cal.get(1) - 2000;
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		int hour = cal.get(11);
		int minute = cal.get(12);
		double dTime = cal.get(12);
		double dOffset = 0.0D;
		dTime += dOffset;
		// extra is the ten-minute index within the hour, so minute 47 gives 4; dOffset is 0 and
		// changes nothing.
		int extra = (int) (dTime / 10.0D);
		double dDuration = value1;
		dDuration += 7.5D;
		// Adding 7.5 before truncating rounds the duration to the nearest 15 minutes: 50 becomes
		// 57.5 / 15, which gives 3.
		int baseDuration = (int) (dDuration / 15.0D);
		// The cap is the quarter hours left in the day plus three: at 22:30, (90 + 45) / 15 = 9,
		// so a request worth 12 is cut to 9.
		double remainingMinutes = 1440 - (hour * 60 + minute);
		remainingMinutes += 45.0D;
		int maxDuration = (int) (remainingMinutes / 15.0D);
		if (baseDuration > maxDuration) {
			baseDuration = maxDuration;
		}
		String seed = "" + key.substring(4, key.length())
				+ sessionId.substring(0, 4) + toPaddedHex(year, 2)
				+ toPaddedHex(month, 2) + toPaddedHex(day, 2)
				+ toPaddedHex(hour, 2);
		String encoded = CryptoUtil.encrypt(CryptoUtil.encode(seed));
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		byte[] seedBytes = hexToBytes(encoded);
		// Layout from the top: hour bits 2–4 in bits 16–18, derived nibble in 12–15, extra bit 0
		// and duration bits 4–6 in 8–11, duration bits 0–3 in 4–7, and in bits 0–3 hour bits 0–1
		// above extra bits 1–2.
		int high = (hour & 0x1F) >> 2;
		int low = (hour & 0x3) << 2 | (extra & 0x7) >> 1;
		int part1 = (extra & 0x1) << 3 | (baseDuration & 0x7F) >> 4;
		int part2 = baseDuration & 0xF;
		String result = ""
				+ ((part1 << 8 | ((seedBytes[0] & 0xF) << 12 | high << 16) | part2 << 4) | low);
		while (result.length() < 6) {
			result = "" + result;
		}
		if (result.length() > 6) {
			result = "";
		}
		return result;
	}

	/**
	 * Hides month, day, value1, value2 and i among bits of one derived byte and returns them as a
	 * decimal code of at most seven characters. The seed is key from offset 4, the first four
	 * characters of sessionId, year offset from 2016, month, day and value1.
	 */
	public static String generateTimeCodeC(String key, String sessionId,
			Date value, int value1, int value2, int i) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		int year = cal.get(1) - 2016;
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		String seed = "" + key.substring(4, key.length())
				+ sessionId.substring(0, 4) + toPaddedHex(year, 2)
				+ toPaddedHex(month, 2) + toPaddedHex(day, 2)
				+ toPaddedHex(value1, 2);
		String encoded = CryptoUtil.encrypt(CryptoUtil.encode(seed));
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		byte seedByte = hexToBytes(encoded)[0];
		// Bits 20–22 take seed byte bits 4–6; 16–19 value1's low nibble; 12–15 value2 shifted by
		// 3, i shifted by 2 and month bits 2–3; 8–11 month bits 0–1 above day bits 3–4; 4–7 day
		// bits 0–2 above value1 bit 4; 0–3 the seed byte's low nibble. Month 11 splits into 2 and
		// 3 << 2, and day 25 into 3 and 1 << 1. value2 and i are not masked, so values above 1
		// reach higher nibbles.
		int combined = seedByte & 0xF | ((seedByte >> 4 & 0x7) << 20
				| (value1 & 0xF) << 16
				| (value2 << 3 | i << 2 | month >> 2 & 0x3) << 12
				| ((month & 0x3) << 2 | day >> 3 & 0x3) << 8
				| (1 & value1 >> 4 | (day & 0x7) << 1) << 4);
		String result = String.valueOf(combined);
		while (result.length() < 7) {
			result = "" + result;
		}
		if (result.length() > 7) {
			result = "";
		}
		return result;
	}

	/**
	 * Uses the same seed as generateTimeCodeC; value2 is kept to 3 bits, and i and j to one bit
	 * each.
	 */
	public static String generateTimeCodeD(String key, String sessionId,
			Date value, int value1, int value2, int i, int j) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		int year = cal.get(1) - 2016;
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		String seed = "" + key.substring(4, key.length())
				+ sessionId.substring(0, 4) + toPaddedHex(year, 2)
				+ toPaddedHex(month, 2) + toPaddedHex(day, 2)
				+ toPaddedHex(value1, 2);
		String encoded = CryptoUtil.encrypt(CryptoUtil.encode(seed));
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		int part1 = value2 & 0x7 & 0xF;
		// part2 holds i in bit 3, j in bit 2 and month bits 2–3 in bits 0–1.
		int part2 = ((i & 0x1) << 3 | (j & 0x1) << 2 | (month & 0xF) >> 2) & 0xF;
		int part3 = ((month & 0x3) << 2 | (day & 0x1F) >> 3) & 0xF;
		int part4 = ((day & 0x7) << 1 | (value1 & 0x1F) >> 4) & 0xF;
		int part5 = value1 & 0xF;
		// The low six bits of the derived byte fill bits 16–21, and value2 fills 20–22, ORed
		// together where they meet. Bits 12–15 hold month bits 0–1 above day bits 3–4; 8–11 day
		// bits 0–2 above value1 bit 4; 4–7 value1's low nibble; 0–3 part2.
		int combined = (hexToBytes(encoded)[0] & 0x3F) << 16 | part1 << 20
				| part3 << 12 | part4 << 8 | part5 << 4 | part2;
		String result = String.valueOf(combined);
		while (result.length() < 7) {
			result = "" + result;
		}
		if (result.length() > 7) {
			result = "";
		}
		return result;
	}

	/**
	 * The seed starts with the current month from a fresh Calendar rather than value's month,
	 * followed by key from offset 2 and then sessionId, so the same inputs give a different code
	 * once the month changes. value's year offset from 2016, month and day, value1 and the flag
	 * value2 go into nibbles beside bits of the first two derived bytes.
	 */
	public static String generateTimeCodeE(String key, String sessionId,
			Date value, int value1, boolean value2) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		int year = cal.get(1) - 2016;
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		cal = Calendar.getInstance();
		String currentMonth = toPaddedHex(cal.get(2) + 1, 2);
		String seed = "" + currentMonth + key.substring(2, key.length());
		String encoded = CryptoUtil.encrypt(CryptoUtil.encode(seed + sessionId));
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		int byte1 = hexToBytes(encoded)[0] & 0xFF;
		int byte2 = hexToBytes(encoded)[1] & 0x1;
		// Only four bits of the year offset are kept, so offsets above 15 wrap.
		int yearBits = year & 0xF;
		// part1 holds value1 bits 1–4; part2 value1 bit 0 above day bits 2–4; part3 day bits 0–1
		// above month bits 2–3; part4 month bits 0–1, then the flag, then bit 0 of the second
		// derived byte.
		int part1 = value1 >> 1 & 0xF;
		int part2 = ((value1 & 0x1) << 3 | day >> 2) & 0xF;
		int part3 = ((day & 0x3) << 2 | month >> 2) & 0xF;
		int part4 = (byte2 & 0x1 | (((value2 ? 1 : 0) & 0x1) << 1 | (month & 0x3) << 2)) & 0xF;
		int highNibble = (byte1 & 0xF0) >> 4 & 0xF;
		int lowNibble = byte1 & 0xF;
		// logDebug drops these pieces unless Constants.DEBUGGABLE is set.
		logDebug("" + yearBits + "" + part1 + "" + part2 + "" + part3 + ""
				+ part4 + "" + highNibble + "" + lowNibble);
		// Nibbles from the top: year in 24–27, part2 in 20–23, the key's low nibble in 16–19,
		// part1 in 12–15, part3 in 8–11, the key's high nibble in 4–7 and part4 in 0–3.
		int combined = part4 | (lowNibble << 16 | (part2 << 20 | yearBits << 24)
				| part1 << 12 | part3 << 8 | highNibble << 4);
		logDebug("" + combined);
		String result = String.valueOf(combined);
		while (result.length() < 8) {
			result = "" + result;
		}
		if (result.length() > 8) {
			result = "";
		}
		return result;
	}

	/**
	 * Encodes the day and hour of start, plus one field for a later year or month and one bit for
	 * an hour of value past 12. These are interleaved with nine derived bits and rotated. The seed
	 * is key from offset 4, the first four characters of sessionId, and value's year offset,
	 * month, day and hour.
	 */
	public static String generateTimeCodeF(String key, String sessionId,
			Date value, Date start, int value1) {
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(start);
		startCal.setTime(value);
		int part1 = 0;
		// part1 is 2 when start falls in a later year than value, otherwise 1 when start's month
		// index is higher, and 0 otherwise. The month test ignores the year, so it applies
		// whenever start's year is not later.
		if (endCal.get(1) > startCal.get(1)) {
			part1 = 2;
		} else if (endCal.get(2) > startCal.get(2)) {
			part1 = 1;
		} else {
			part1 = 0;
		}
		int endDay = endCal.get(5);
		int endHour = endCal.get(11);
		int part2 = 0;
		if (startCal.get(11) > 12) {
			part2 = 1;
		}
		String seed = "" + key.substring(4, key.length())
				+ sessionId.substring(0, 4)
				+ toPaddedHex(startCal.get(1) - 2000, 2)
				+ toPaddedHex(startCal.get(2) + 1, 2)
				+ toPaddedHex(startCal.get(5), 2)
				+ toPaddedHex(startCal.get(11), 2);
		String encoded = CryptoUtil.encrypt(CryptoUtil.encode(seed));
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		byte byte1 = hexToBytes(encoded)[0];
		// Nine derived bits: bit 0 of the second byte above the whole first byte.
		int dayHour = (hexToBytes(encoded)[1] & 0x1) << 8 | byte1 & 0xFF;
		// endDay keeps bits 0, 3 and 4 (mask 0x19), and its bits 1 and 2 are replaced by derived
		// bits 0 and 1; hourBits does the same for endHour with derived bits 2 and 3.
		int dayBits = (dayHour & 0x1) << 1
				| (endDay & 0x1F & 0x19 | (dayHour & 0x2) >> 1 << 2);
		int hourBits = endHour & 0x1F & 0x19 | (dayHour & 0x8) >> 3 << 2
				| (dayHour & 0x4) >> 2 << 1;
		// mixed keeps derived bits 4–8 and moves the displaced bits into its low nibble: endHour
		// bit 2 to bit 3, endHour bit 1 to bit 2, endDay bit 2 to bit 1 and endDay bit 1 to bit 0.
		// That nibble becomes the shift, so the shift comes from the end day and hour.
		int mixed = dayHour & 0x1F0 | ((endHour & 0x4) >> 2 << 3
				| (endHour & 0x2) >> 1 << 2 | (endDay & 0x4) >> 2 << 1
				| (endDay & 0x2) >> 1);
		int shift = mixed & 0xF;
		// The 19-bit layout: bits 16–18 hold part1 and value1 bit 0; 12–15 dayBits bits 1–4; 8–11
		// dayBits bit 0, part2 and hourBits bits 3–4; 4–7 hourBits bits 0–2 above derived bit 8;
		// 0–3 derived bits 4–7.
		int code = ((hourBits & 0x7) << 1 | (mixed & 0x100) >> 8 & 0x1) << 4
				| ((part1 & 0x3 | (value1 & 0x1) << 2) << 16
						| (dayBits >> 1 & 0xF) << 12
						| ((dayBits & 0x1) << 3 | (part2 & 0x1) << 2 | hourBits >> 3 & 0x3) << 8)
				| (mixed & 0xF0) >> 4;
		// rotate the 19-bit code right by the key-derived shift
		int mask = 0;
		// mask ends as 2^shift − 1, so shift 3 gives 7; these low bits are the ones that wrap to
		// the top.
		for (int i = 0; i < shift; i++) {
			mask += 1 << i;
		}
		// Example: code 0x12345 with shift 3 gives (5 << 16) | 0x2468 = 0x52468. Shift 0 leaves
		// the code unchanged.
		int rotated = (code & mask) << 19 - shift | code >> shift;
		// Moving each nibble up four bits is the same as rotated << 4 with the shift in the low
		// nibble: 0x52468 with shift 3 gives 0x524683, which is 5392003.
		String result = String.valueOf(shift | ((rotated & 0xF) << 4
				| ((0xF0000 & rotated) >> 16 << 20 | (0xF000 & rotated) >> 12 << 16
						| (rotated & 0xF00) >> 8 << 12 | (rotated & 0xF0) >> 4 << 8)));
		while (result.length() < 7) {
			result = "" + result;
		}
		if (result.length() > 7) {
			result = "";
		}
		return result;
	}

	/**
	 * values must hold Integers; each becomes one byte after a one-byte count.
	 */
	public static String buildKeyedFrameWithList(String key, String sessionId,
			List values) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String count = toPaddedHex(values.size(), 2);
		String items = "";
		for (int i = 0; i < values.size(); i++) {
			items = new StringBuilder(String.valueOf(items)).append(
					toPaddedHex(((Integer) values.get(i)).intValue(), 2))
					.toString();
		}
		String body = "" + prefix + sessionId + count + items;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Packs the low ten bits of value3 and the flag i around the two nibbles of one derived byte.
	 * The seed is value1 (4 hex digits), value2, and value's year offset from 2000, month and day.
	 */
	public static String generateTimeCodeG(Date value, int value1, int value2,
			int value3, int i) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		int year = cal.get(1) - 2000;
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		String material = "" + toPaddedHex(value1, 4) + toPaddedHex(value2, 2)
				+ toPaddedHex(year, 2) + toPaddedHex(month, 2)
				+ toPaddedHex(day, 2);
		String encoded = CryptoUtil.encrypt(CryptoUtil.encode(material));
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		int byte1 = hexToBytes(encoded)[0] & 0xFF;
		int masked = value3 & 0x3FF;
		// Bits 16–19 hold value3 bits 7–9; 12–15 the derived high nibble; 8–11 value3 bits 3–6;
		// 4–7 value3 bits 0–2 above i; 0–3 the derived low nibble. For value3 = 300 these are 300
		// >> 7 = 2, (300 & 0x78) >> 3 = 5, and (300 & 7) << 1 = 8 plus i.
		int combined = ((1 & i | (masked & 0x7) << 1) & 0xF) << 4
				| (((masked & 0x380) >> 7 & 0xF) << 16 | (byte1 & 0xF0) >> 4 << 12
						| ((masked & 0x78) >> 3 & 0xF) << 8)
				| byte1 & 0xF;
		String result = String.valueOf(combined);
		while (result.length() < 6) {
			result = "" + result;
		}
		if (result.length() > 6) {
			result = "";
		}
		return result;
	}

	/**
	 * Masking with 0xFF turns a negative byte into 0–255 before conversion, so byte −1 gives "ff",
	 * which is appended upper-cased as "FF".
	 */
	public static String toHexString(byte[] bytes) {
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				hex = "" + hex;
			}
			result = new StringBuilder(String.valueOf(result)).append(
					hex.toUpperCase()).toString();
		}
		return result;
	}

	/**
	 * Three fields ending at offset 24, so the stripped payload needs 24 characters.
	 */
	public static List parseEntryA(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 24));
		return dataList;
	}

	// Each pair of characters becomes one byte: the first decoded value shifted into the high nibble.
	public static byte[] hexToBytes(String hex) {
		// The output has half the input's length, and an odd trailing character is ignored.
		byte[] result = new byte[hex.length() / 2];
		byte[] chars = hex.getBytes();
		int high = 0;
		int low = 0;
		for (int i = 0; i < chars.length / 2; i++) {
			high = chars[(i * 2)];
			low = chars[(i * 2 + 1)];

			// Each character goes through Byte.decode on its own, so "1234" gives 0x12 and 0x34; a
			// character that Byte.decode rejects throws NumberFormatException.
			byte highByte = (byte) Byte.decode(
					"" + new String(new byte[] { (byte) high })).byteValue();

			highByte = (byte) (highByte << 4);
			byte lowByte = (byte) Byte.decode(
					"" + new String(new byte[] { (byte) low })).byteValue();

			// XOR acts as OR here, because a single decoded digit never reaches the shifted high
			// nibble.
			result[i] = (byte) (highByte ^ lowByte);
		}
		return result;
	}

	/**
	 * The fixed body "ffffffff" is four bytes, so the header is "05".
	 */
	public static String buildFullFrame() {
		String body = "";
		body = new StringBuilder(String.valueOf(body)).append("ffffffff")
				.toString();
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Uses the same key byte and half-hour slots as generateTimeCodeA, but packs them into 15 bits
	 * and rotates them by the key byte's low nibble.
	 */
	public static String generateTimeCodeH(int id, int flags, Date value,
			Date start, Date end) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		int year = cal.get(1) - 2000;
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		String material = "" + toPaddedHex(id, 4) + toPaddedHex(flags, 2)
				+ toPaddedHex(year, 2) + toPaddedHex(month, 2)
				+ toPaddedHex(day, 2);
		String encoded = CryptoUtil.encrypt(CryptoUtil.encode(material));
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		byte keyByte = (byte) (hexToBytes(encoded)[0] & 0xFF);
		cal.setTime(start);
		int startMinute = cal.get(11) * 60 + cal.get(12);
		int startSlot = startMinute / 30 & 0x3F;
		cal.setTime(end);
		int endMinute = cal.get(11) * 60 + cal.get(12);
		int endSlot = endMinute / 30 & 0x3F;
		int shift = keyByte & 0xF;
		// Bits 12–14 hold start slot bits 3–5; 8–11 start slot bits 0–2 above end slot bit 5; 4–7
		// end slot bits 1–4; bit 3 end slot bit 0; bits 0–2 key byte bits 4–6.
		int code = (endSlot & 0x1) << 3 | keyByte >> 4 & 0x7
				| (((startSlot & 0x7) << 1 | endSlot >> 5 & 0x1) << 8
						| (startSlot >> 3 & 0x7) << 12 | (endSlot >> 1 & 0xF) << 4);
		// rotate the 15-bit code right by the key-derived shift
		int mask = 0;
		for (int i = 0; i < shift; i++) {
			mask += (1 << i);
		}
		// A right rotation within 15 bits: shift 0 keeps the code, and shift 15 also gives the
		// code back.
		int rotated = (code & mask) << 15 - shift | code >> shift;
		// The nibbles move up four bits with the shift in the low nibble, which is rotated << 4 |
		// shift.
		String result = String.valueOf(shift & 0xF | ((rotated & 0xF) << 4
				| ((0xF000 & rotated) >> 12 << 16 | (rotated & 0xF00) >> 8 << 12
						| (rotated & 0xF0) >> 4 << 8)));
		while (result.length() < 6) {
			result = "" + result;
		}
		if (result.length() > 6) {
			result = "";
		}
		return result;
	}

	/**
	 * Returns characters 6–8 when the stripped text is at least 8 long and its first four
	 * characters equal the literal tested; otherwise it returns the literal below.
	 */
	public static String getTrailingByte(String raw) {
		raw = raw.replace(" ", "");
		if (8 <= raw.length()) {
			if ("".equals(raw.substring(0, 4))) {
				int startIndex = 6;
				return raw.substring(startIndex, startIndex + 2);
			}
		}
		return "";
	}

	/**
	 * Puts the key before sessionId only for an 8-character sessionId, then adds the header and
	 * checksum.
	 */
	public static String buildFrameWithKey(String key, String sessionId) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Appends the current packed timestamp (8 hex digits), then value as two bytes.
	 */
	public static String buildFrameWithKeyAndTime(String key, String sessionId,
			int value) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + currentTimestampHex()
				+ toPaddedHex(value, 4);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Appends value1 and value2 as one byte each.
	 */
	public static String buildFrameWithTwoInts(String key, String sessionId,
			int value1, int value2) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String middle = sessionId;
		String body = "" + prefix + middle + toPaddedHex(value1, 2)
				+ toPaddedHex(value2, 2);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Uses key without the length check; the field widths are 4, 2, 4 and 4 hex digits.
	 */
	public static String buildFrameWithFourInts(String key, String sessionId,
			int value1, int value2, int value3, int value4) {
		String prefix = key;
		String middle = sessionId;
		String body = "" + prefix + middle + toPaddedHex(value1, 4)
				+ toPaddedHex(value2, 2) + toPaddedHex(value3, 4)
				+ toPaddedHex(value4, 4);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Uses key without the length check, then the one-byte value and data unchanged.
	 */
	public static String buildFrameWithTextData(String key, String sessionId,
			int value, String data) {
		String prefix = key;
		String middle = sessionId;
		String body = "" + prefix + middle + toPaddedHex(value, 2) + data;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Describes an offset of value1 days (when value3 is 0) or months (any other value3) from
	 * value as differences of calendar fields, not as spans. Adding 10 days to day 25 of a 30-day
	 * month lands on day 5, so monthDiff is 1 and dayDiff is −20. In December the month index goes
	 * from 11 to 0, giving monthDiff −11 and yearSign 1.
	 */
	public static String generateTimeCodeI(String key, String sessionId,
			Date value, int value1, int value2, int value3) {
		Calendar cal = Calendar.getInstance();
		Calendar shifted = Calendar.getInstance();
		shifted.setTime(value);
		cal.setTime(value);
		if (value3 == 0) {
			shifted.add(5, value1);
		} else {
			shifted.add(2, value1);
		}
		int yearDiff = shifted.get(1) - cal.get(1);
		int yearSign = yearDiff > 0 ? 1 : 0;
		int monthDiff = shifted.get(2) - cal.get(2);
		int dayDiff = shifted.get(5) - cal.get(5);
		// The seed uses the first six characters of sessionId, so sessionId needs at least six.
		String seed = CryptoUtil.encode("" + key.substring(4, key.length())
				+ sessionId.substring(0, 6) + toPaddedHex(cal.get(1) - 2000, 2)
				+ toPaddedHex(cal.get(2) + 1, 2) + toPaddedHex(cal.get(5), 2));
		String encoded = CryptoUtil.encrypt(seed);
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		byte byte1 = hexToBytes(encoded)[0];
		byte byte2 = hexToBytes(encoded)[1];
		int monthSign = monthDiff > 0 ? 1 : 0;
		int daySign = dayDiff > 0 ? 1 : 0;
		int absMonth = Math.abs(monthDiff);
		int absDay = Math.abs(dayDiff);
		// Bits 20–23 hold value2 from bit 22, yearSign in bit 21 and monthSign in bit 20; 16–19
		// the first byte's low nibble; 12–15 daySign above absDay bits 2–4; 8–11 absDay bits 0–1
		// above the second byte's low two bits; 4–7 the first byte's high nibble; 0–3 absMonth.
		int combined = (byte2 & 0x3 | (absDay & 0x3) << 2) << 8
				| ((byte1 & 0xF) << 16
						| (monthSign & 0x1 | (value2 << 2 | (yearSign & 0x1) << 1)) << 20
						| ((1 & daySign) << 3 | (absDay & 0x1F) >> 2) << 12)
				| (byte1 & 0xF0) >> 4 << 4 | absMonth & 0xF;
		String result = String.valueOf(combined);
		while (result.length() < 7) {
			result = "" + result;
		}
		if (result.length() > 7) {
			result = "";
		}
		return result;
	}

	/**
	 * values must be Strings, appended unchanged after a one-byte count of entries, not of bytes.
	 */
	public static String buildFrameWithListB(String key, String sessionId,
			List values) {
		String prefix = validatedKeyPrefix(key, sessionId);
		int count = values.size();
		String countHex = toPaddedHex(count, 2);
		String items = "";
		for (int i = 0; i < values.size(); i++) {
			items = new StringBuilder(String.valueOf(items)).append(
					(String) values.get(i)).toString();
		}
		String body = "" + prefix + sessionId + countHex + items;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * The body is prefix, sessionId and text, unchanged.
	 */
	public static String buildFrameWithStrings(String key, String sessionId,
			String text) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String middle = sessionId;
		String body = "" + prefix + middle + text;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Works like generateTimeCodeG, but the material starts with value3's low byte and lists day,
	 * month and year in that order, and the 15-bit code is rotated by the key byte's low nibble.
	 */
	public static String generateTimeCodeJ(Date value, int value1, int value2,
			int value3, int i) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		int year = cal.get(1) - 2000;
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		String material = toPaddedHex(value3 & 0xFF, 2) + "" + toPaddedHex(value1, 4)
				+ toPaddedHex(value2, 2) + toPaddedHex(day, 2)
				+ toPaddedHex(month, 2) + toPaddedHex(year, 2);
		String encoded = CryptoUtil.encrypt(CryptoUtil.encode(material));
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		int keyByte = hexToBytes(encoded)[0] & 0xFF;
		int valueMasked = value3 & 0x3FF;
		int shift = keyByte & 0xF;
		// Bits 12–14 hold value3 bits 7–9; 8–11 value3 bits 3–6; 4–7 value3 bits 0–2 above i; 0–3
		// the key byte's high nibble.
		int code = (((valueMasked & 0x7) << 1 | i & 0x1) & 0xF) << 4
				| (((valueMasked & 0x380) >> 7 & 0xF) << 12
						| ((valueMasked & 0x78) >> 3 & 0xF & 0xF) << 8)
				| (keyByte & 0xF0) >> 4 & 0xF;
		// rotate the 15-bit code right by the key-derived shift
		int mask = 0;
		for (int j = 0; j < shift; j++) {
			mask += (1 << j);
		}
		// The same 15-bit right rotation as generateTimeCodeH, with the operands written in the
		// other order.
		int rotated = code >> shift | (code & mask) << 15 - shift;
		// Again gives rotated << 4 | shift.
		String result = String.valueOf((rotated & 0xF) << 4
				| ((0xF000 & rotated) >> 12 << 16 | (rotated & 0xF00) >> 8 << 12
						| (rotated & 0xF0) >> 4 << 8)
				| shift & 0xF);
		while (result.length() < 6) {
			result = "" + result;
		}
		if (result.length() > 6) {
			result = "";
		}
		return result;
	}

	/**
	 * Converts only the first three bytes; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public static String toHexHead(byte[] bytes) {
		String result = "";
		for (int i = 0; i < 3; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				hex = "" + hex;
			}
			result = new StringBuilder(String.valueOf(result)).append(
					hex.toUpperCase()).toString();
		}
		return result;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryB(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Reads characters 4–6 of the stripped text as hex, so "0C" gives 12.
	 */
	public static int parseHexLengthField(String raw) {
		raw = raw.replace(" ", "");
		String hex = "";
		if (8 <= raw.length()) {
			hex = raw.substring(4, 6);
		}
		int length = Integer.parseInt(hex, 16);
		return length;
	}

	public static String getCipherAlgorithm() {
		return "AES";
	}

	/**
	 * The body ends with the current packed timestamp, so calls made in different seconds give
	 * different frames and checksums.
	 */
	public static String buildFrameWithKeyAndFlag(String key, String sessionId) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String middle = sessionId;
		String body = "" + prefix + middle + currentTimestampHex();
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Appends value as one byte after prefix and sessionId.
	 */
	public static String buildFrameWithKeyCode(String key, String sessionId,
			int value) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String middle = sessionId;
		String body = "" + prefix + middle + toPaddedHex(value, 2);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Computes no length header: the first four characters of text stay at the front, prefix and
	 * sessionId go in after them, and the rest of text follows. text needs at least four
	 * characters.
	 */
	public static String buildFrameWithInsertion(String key, String sessionId,
			String text) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String part1 = text.substring(0, 4);
		String part2 = prefix + sessionId;
		String part3 = text.substring(4, text.length());
		String payload = "" + part1 + part2 + part3;
		// The checksum covers the whole payload, including text's first four characters.
		String checksum = checksum("" + payload);

		String result = payload + checksum;
		return result;
	}

	/**
	 * Applies the same day or month offset as generateTimeCodeI, with the seed taken from the
	 * unshifted date. The low bits of the differences set the rotation of a 19-bit code.
	 */
	public static String generateTimeCodeK(String key, String sessionId,
			Date value, int value1, int value2, int value3) {
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal.setTime(value);
		cal2.setTime(value);
		if (value3 == 0) {
			cal.add(5, value1);
		} else {
			cal.add(2, value1);
		}
		int yearSign = cal.get(1) - cal2.get(1) > 0 ? 1 : 0;
		int monthDiff = cal.get(2) - cal2.get(2);
		int dayDiff = cal.get(5) - cal2.get(5);
		String seed = "" + key.substring(4, key.length())
				+ sessionId.substring(0, 6) + toPaddedHex(cal2.get(1) - 2000, 2)
				+ toPaddedHex(cal2.get(2) + 1, 2)
				+ toPaddedHex(cal2.get(5), 2);
		String encoded = CryptoUtil.encrypt(CryptoUtil.encode(seed));
		if (encoded.length() == 32)
			encoded = encoded.substring(0, 16);
		byte byte1 = hexToBytes(encoded)[0];
		byte byte2 = hexToBytes(encoded)[1];
		int monthSign = monthDiff > 0 ? 1 : 0;
		int daySign = dayDiff > 0 ? 1 : 0;
		int absMonth = Math.abs(monthDiff);
		int absDay = Math.abs(dayDiff);
		int keyBits = byte1 & 0xF;
		// absDay bits 1 and 0 and absMonth bits 1 and 0 form the shift, so absDay 2 and absMonth 1
		// give 8 | 1 = 9.
		int shift = (absDay & 0x2) >> 1 << 3 | (absDay & 0x1) << 2
				| (absMonth & 0x2) >> 1 << 1 | absMonth & 0x1;
		// dayBits keeps absDay from bit 2 up and puts key bits 3 and 2 into its low two bits.
		int dayBits = absDay >> 2 << 2 | (keyBits & 0x8) >> 3 << 1
				| (keyBits & 0x4) >> 2;
		// Bits 16 and up hold monthSign in 16, yearSign in 17 and value2 from 18; 12–15 absMonth
		// bits 2–3 above key bits 1 and 0; 8–11 daySign above dayBits bits 2–4; 4–7 dayBits bits
		// 0–1 above the second byte's low two bits; 0–3 the first byte's high nibble.
		int code = (byte2 & 0x3 | (dayBits & 0x3) << 2) << 4
				| (((yearSign & 0x1) << 1 | value2 << 2 | monthSign & 0x1) << 16
						| ((absMonth >> 2 << 2 | (keyBits & 0x2) >> 1 << 1 | keyBits & 0x1) & 0xF) << 12
						| ((daySign & 0x1) << 3 | (dayBits & 0x1F) >> 2) << 8)
				| (byte1 & 0xF0) >> 4;
		// rotate the 19-bit code right by the derived shift
		int mask = 0;
		for (int i = 0; i < shift; i++) {
			mask += (1 << i);
		}
		int rotated = (code & mask) << 19 - shift | code >> shift;
		// rotated << 4 | shift, as in generateTimeCodeF.
		String result = String.valueOf((rotated & 0xF) << 4
				| ((0xF0000 & rotated) >> 16 << 20 | (0xF000 & rotated) >> 12 << 16
						| (rotated & 0xF00) >> 8 << 12 | (rotated & 0xF0) >> 4 << 8)
				| shift);
		while (result.length() < 7) {
			result = "" + result;
		}
		if (result.length() > 7) {
			result = "";
		}
		return result;
	}

	/**
	 * Appends each Integer as one byte with no count in front, unlike buildKeyedFrameWithList.
	 */
	public static String buildFrameWithCodes(String key, String sessionId,
			List values) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String middle = sessionId;
		String body = "";
		for (int i = 0; i < values.size(); i++) {
			body = new StringBuilder(String.valueOf(body)).append(
					toPaddedHex(((Integer) values.get(i)).intValue(), 2))
					.toString();
		}
		String payload = "" + prefix + middle + body;
		String header = toPaddedHex(payload.length() / 2 + 1, 2);
		String result = "" + header + payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						payload).toString());
		return result;
	}

	/**
	 * Six fixed fields end at offset 36. The byte at 36–38 is added only when at least four
	 * characters follow offset 36, which means a length of 40 or more.
	 */
	public static List parseEntryC(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 26));
		dataList.add(payload.substring(26, 30));
		dataList.add(payload.substring(30, 32));
		dataList.add(payload.substring(32, 36));
		if (36 <= payload.length() - 4) {
			dataList.add(payload.substring(36, 38));
		}
		return dataList;
	}

	public static String getCipherMode() {
		return "ECB";
	}

	/**
	 * Returns the first four characters when the stripped text is at least 8 long; shorter text
	 * yields the initial literal.
	 */
	public static String getHeaderPrefix(String raw) {
		raw = raw.replace(" ", "");
		String prefix = "";
		if (8 <= raw.length()) {
			prefix = raw.substring(0, 4);
		}
		return prefix;
	}

	/**
	 * Same layout as buildFrameWithKeyAndFlag.
	 */
	public static String buildFrameWithKeyFlag(String key, String sessionId) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String middle = sessionId;
		String body = "" + prefix + middle + currentTimestampHex();
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Builds a six-digit code from the current date and the end of a time window. The window end
	 * is rounded to quarter hours and hashed through DigestUtil along with prefix and sessionId.
	 */
	public static String generateNumericCode(String key, String sessionId,
			int value) {
		sessionId.length();
		String prefix = validatedKeyPrefix(key, sessionId);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(1) - 2000;
		int month = cal.get(2) + 1;
		int day = cal.get(5);
		// Start is 15 minutes before now and end adds value + 15 back, so end is now plus value
		// minutes, capped at 1440. At 10:20 with value 60, start is 605 and end is 680.
		int startMinute = cal.get(11) * 60 + (cal.get(12) - 15);
		int endMinute = startMinute + (value + 15);
		int maxMinute = 1440;
		if (endMinute > maxMinute) {
			endMinute = maxMinute;
		}
		// Adding 7.5 before truncating rounds to the nearest quarter hour, so 687.5 / 15 gives 45;
		// because of the cap, the largest result is 96.
		double adjustedTime = endMinute + 7.5D;
		int absoluteValue = (int) (adjustedTime / 15.0D);
		String material = "" + prefix + sessionId + toPaddedHex(year, 2)
				+ toPaddedHex(month, 2) + toPaddedHex(day, 2)
				+ toPaddedHex(absoluteValue, 2);
		String encoded = DigestUtil.hash(material);
		// parseInt needs the hash text to be hex that fits a signed int.
		int numeric = Integer.parseInt(encoded, 16);
		StringBuilder builder = new StringBuilder();
		// Keeps the last four decimal digits.
		builder.append(numeric % 10000);
		String result = builder.toString();
		while (result.length() < 4) {
			builder = new StringBuilder("");
			builder.append(result);
			result = builder.toString();
		}
		// absoluteValue is at most 96, so this adds one or two digits.
		String appendStr = String.valueOf(absoluteValue);
		if (1 == appendStr.length()) {
			appendStr = "" + absoluteValue;
		}
		result = new StringBuilder(String.valueOf(result)).append(appendStr)
				.toString();
		// shuffle the digits into the order expected by the lock
		char[] values = result.toCharArray();
		char[] finals = new char[values.length];
		// Example: "123445" becomes "143452".
		if (values.length >= 6) {
			finals[0] = values[0];
			finals[1] = values[4];
			finals[2] = values[2];
			finals[3] = values[3];
			finals[4] = values[5];
			finals[5] = values[1];
		}
		result = String.valueOf(finals);
		return result;
	}

	/**
	 * text's bytes in the platform default charset are sent as hex after a one-byte length.
	 * toPaddedHex keeps only the low byte, so 300 bytes are announced as "2C".
	 */
	public static String buildFrameWithBytes(String key, String sessionId,
			String text) {
		String prefix = validatedKeyPrefix(key, sessionId);
		byte[] textBytes = text.getBytes();

		String header = toPaddedHex(textBytes.length, 2);
		String body = "" + prefix + sessionId + header + toHexString(textBytes);
		String totalLen = toPaddedHex(body.length() / 2 + 1, 2);
		String result = "" + totalLen + body
				+ checksum(new StringBuilder(String.valueOf(totalLen)).append(
						body).toString());
		return result;
	}

	/**
	 * Appends the Strings as given, with no count.
	 */
	public static String buildFrameWithTexts(String key, String sessionId,
			List values) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "";
		for (int i = 0; i < values.size(); i++) {
			body = new StringBuilder(String.valueOf(body)).append(
					(String) values.get(i)).toString();
		}
		String payload = "" + prefix + sessionId + body;
		String header = toPaddedHex(payload.length() / 2 + 1, 2);
		String result = "" + header + payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						payload).toString());
		return result;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryD(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Throws NumberFormatException for text that is not hex or is beyond int range, such as
	 * "80000000".
	 */
	public static int parseHexInt(String hex) {
		return Integer.parseInt(hex, 16);
	}

	public static String emptyValue() {
		return "";
	}

	/**
	 * Builds the same frame as buildKeyedFrame, checksum included.
	 */
	public static String buildFrameWithKeyNoCheck(String key, String sessionId) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Appends value as one byte after prefix and sessionId.
	 */
	public static String buildFrameWithKeyAndCode(String key, String sessionId,
			int value) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + toPaddedHex(value, 2);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * sessionId comes before key here, and key skips the length check. A null text is replaced by
	 * the literal, so the text "null" never enters the frame.
	 */
	public static String buildFrameWithNullableText(String key,
			String sessionId, String text) {
		String safeText = text == null ? "" : text;
		String body = "" + sessionId + key + currentTimestampHex() + safeText;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryE(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Uses the same 32-bit packing as encodeDateTimeBits, read from the device clock at call time;
	 * the fields do not overlap, so |= and += combine them the same way.
	 */
	private static String currentTimestampHex() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(1) - 2000;
		int month = calendar.get(2) + 1;
		int day = calendar.get(5);
		int hour = calendar.get(11);
		int minute = calendar.get(12);
		int second = calendar.get(13);
		int bits = 0;
		bits |= (year << 26 & 0xFC000000);
		bits += (month << 22 & 0x3C00000);
		bits += (day << 17 & 0x3E0000);
		bits += (hour << 12 & 0x1F000);
		bits += (minute << 6 & 0xFC0);
		bits += (second & 0x3F);
		return toPaddedHex(bits, 8);
	}

	// XOR of all bytes, as two hex digits.
	public static String checksum(String hex) {
		byte[] bytes = hexToBytes(hex);
		byte checksum = 0;
		// For "1234" the result is 0x12 ^ 0x34 = 0x26, which gives "26".
		for (int i = 0; i < bytes.length; i++) {
			checksum = (byte) (checksum ^ bytes[i]);
		}
		// A result with the top bit set is a negative byte, which toPaddedHex cuts from "FFFFFF9A"
		// to "9A".
		return toPaddedHex(checksum, 2);
	}

	/**
	 * Same frame as buildKeyedFrame.
	 */
	public static String buildFrameWithKeyChecksum(String key, String sessionId) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Uses key without the length check and appends value as two bytes.
	 */
	public static String buildFrameWithIntField(String key, String sessionId,
			int value) {
		String prefix = key;
		String middle = sessionId;
		String body = "" + prefix + middle + toPaddedHex(value, 4);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * The order is key, text, sessionId, then the current packed timestamp; key skips the length
	 * check.
	 */
	public static String buildFrameWithFlagText(String key, String sessionId,
			String text) {
		String prefix = key;
		String suffix = text;
		String body = "" + prefix + suffix + sessionId + currentTimestampHex();
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryF(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Joins key and sessionId with no length check on sessionId.
	 */
	public static String buildFrame(String key, String sessionId) {
		String body = "" + key + sessionId;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Like buildFrame, with value as one trailing byte.
	 */
	public static String buildFrameWithCode(String key, String sessionId,
			int value) {
		String body = "" + key + sessionId + toPaddedHex(value, 2);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * The body is prefix, sessionId and text, unchanged.
	 */
	public static String buildFrameWithKeyText(String key, String sessionId,
			String text) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId + text;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Logs at error level through android.util.Log, and only when Constants.DEBUGGABLE is true.
	 */
	public static void logDebug(String message) {
		if (!Constants.DEBUGGABLE) {
			return;
		}
		String tag = "";
		Log.e(tag, message);
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryG(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Wraps a body that is already assembled. Body "1234" gives header "03" and checksum 0x03 ^
	 * 0x12 ^ 0x34 = 0x25, so the frame is "03123425".
	 */
	public static String buildRawFrame(String body) {
		String payload = "" + body;
		String header = toPaddedHex(payload.length() / 2 + 1, 2);
		String result = "" + header + payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						payload).toString());
		return result;
	}

	/**
	 * Same frame as buildFrame.
	 */
	public static String buildPlainFrame(String key, String sessionId) {
		String body = "" + key + sessionId;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Sends a fixed "0000" field, then the byte count of text's hex, then that hex.
	 */
	public static String buildFrameWithHexPayload(String key, String sessionId,
			String text) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String middle = sessionId;
		String encoded = toHexString(text.getBytes());
		String body = "" + prefix + middle + "0000"
				+ toPaddedHex(encoded.length() / 2, 2) + encoded;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryH(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Reverses the packing of encodeDateTimeBits: "5D62C7AD" gives year 23 + 2000, month 5, day
	 * 17, 12:30:45, formatted by dateTimeFormat.
	 */
	private static String decodeTimestamp(String hex) {
		int year;
		int month;
		int day;
		int hour;
		int minute;
		int second;
		try {
			// Parsed as a long, so an 8-digit value with the top bit set stays positive.
			long code = Long.parseLong(hex, 16);
			year = (int) ((0xFC000000 & code) >> 26) + 2000;
			month = (int) ((0x3C00000 & code) >> 22);
			day = (int) ((0x3E0000 & code) >> 17);
			hour = (int) ((0x1F000 & code) >> 12);
			minute = (int) ((0xFC0 & code) >> 6);
			second = (int) (0x3F & code);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		try {
			Calendar calendar = Calendar.getInstance();
			// Calendar months start at 0, hence month − 1. A lenient Calendar rolls an
			// out-of-range day, such as 31 in a 30-day month, into the next month.
			calendar.set(year, month - 1, day, hour, minute, second);
			Date date = calendar.getTime();
			return dateTimeFormat.format(date);
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Same frame as buildKeyedFrame.
	 */
	public static String buildFrameWithKeyI(String key, String sessionId) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Sends a literal, then the byte count of text's hex as one byte, then that hex.
	 */
	public static String buildFrameWithHexPayloadI(String key,
			String sessionId, String text) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String encoded = toHexString(text.getBytes());
		String body = "" + prefix + sessionId + ""
				+ toPaddedHex(encoded.length() / 2, 2) + encoded;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * The third field is filled only when the payload is longer than 24 characters; exactly 24
	 * leaves the initial literal.
	 */
	public static List parseEntryI(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		String codeField = "";
		if (24 < payload.length()) {
			codeField = payload.substring(22, 24);
		}
		dataList.add(codeField);
		return dataList;
	}

	/**
	 * Removes every space so offsets count only hex characters: "AA BB" becomes "AABB".
	 */
	private static String stripSpaces(String raw) {
		return raw.replace(" ", "");
	}

	/**
	 * Same frame as buildKeyedFrame.
	 */
	public static String buildFrameWithKeyJ(String key, String sessionId) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Uses key without the length check, followed by sessionId and text.
	 */
	public static String buildFrameWithDirectText(String key, String sessionId,
			String text) {
		String prefix = key;
		String middle = sessionId;
		String body = "" + prefix + middle + text;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Three fields ending at offset 24.
	 */
	public static List parseEntryJ(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 24));
		return dataList;
	}

	/**
	 * Same frame as buildKeyedFrame.
	 */
	public static String buildFrameWithKeyK(String key, String sessionId) {
		String prefix = validatedKeyPrefix(key, sessionId);
		String body = "" + prefix + sessionId;
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Same layout as buildFrameWithBytes, with data's default-charset bytes after a one-byte
	 * length.
	 */
	public static String buildFrameWithBytesK(String key, String sessionId,
			String data) {
		String prefix = validatedKeyPrefix(key, sessionId);
		byte[] bytes = data.getBytes();
		int length = bytes.length;
		String body = "" + prefix + sessionId + toPaddedHex(length, 2)
				+ toHexString(bytes);
		String header = toPaddedHex(body.length() / 2 + 1, 2);
		String payload = "" + header + body;
		String result = payload
				+ checksum(new StringBuilder(String.valueOf(header)).append(
						body).toString());
		return result;
	}

	/**
	 * Three fields ending at offset 24.
	 */
	public static List parseEntryK(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 24));
		return dataList;
	}

	// The key is only sent along with an 8-character session id.
	private static String validatedKeyPrefix(String key, String sessionId) {
		// A sessionId of 7 or 9 characters drops the key from the frame, which also shortens the
		// length in the header.
		if (sessionId.length() == 8) {
			return key;
		}
		return "";
	}

	/**
	 * Three fields ending at offset 24.
	 */
	public static List parseEntryL(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 24));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryM(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryN(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Keeps the first two bytes after the leading fields as hex text and converts the next four to
	 * decimal text, so "0A" becomes "10" and "1F" becomes "31". All six are joined into one entry,
	 * and the byte at 34–36 follows as its own entry, so the payload needs 36 characters.
	 */
	public static List parseEntryO(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		String part1 = payload.substring(22, 24);
		String part2 = payload.substring(24, 26);
		String part3 = payload.substring(26, 28);
		String part4 = payload.substring(28, 30);
		String part5 = payload.substring(30, 32);
		String part6 = payload.substring(32, 34);
		String part1Int = "" + part1;
		String part2Int = "" + part2;
		String part3Int = "" + Integer.parseInt(part3, 16);
		String part4Int = "" + Integer.parseInt(part4, 16);
		String part5Int = "" + Integer.parseInt(part5, 16);
		String part6Int = "" + Integer.parseInt(part6, 16);
		String combined = "" + part1Int + part2Int + part3Int + part4Int
				+ part5Int + part6Int;
		dataList.add(combined);
		dataList.add(payload.substring(34, 36));
		return dataList;
	}

	/**
	 * Fields of 8, 2, 2, 2, 8 and 2 characters, which need 36 in all.
	 */
	public static List parseEntryP(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 24));
		dataList.add(payload.substring(24, 26));
		dataList.add(payload.substring(26, 34));
		dataList.add(payload.substring(34, 36));
		return dataList;
	}

	/**
	 * Four fields ending at offset 26.
	 */
	public static List parseEntryQ(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 24));
		dataList.add(payload.substring(24, 26));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryR(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Eight fields ending at offset 34.
	 */
	public static List parseEntryS(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 24));
		dataList.add(payload.substring(24, 26));
		dataList.add(payload.substring(26, 28));
		dataList.add(payload.substring(28, 30));
		dataList.add(payload.substring(30, 32));
		dataList.add(payload.substring(32, 34));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryT(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryU(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryV(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryW(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryX(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}

	/**
	 * After a 2-character and two 4-character fields, five 8-character fields run from 30 to 70,
	 * so the payload needs 70 characters.
	 */
	public static List parseEntryY(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		dataList.add(payload.substring(22, 26));
		dataList.add(payload.substring(26, 30));
		dataList.add(payload.substring(30, 38));
		dataList.add(payload.substring(38, 46));
		dataList.add(payload.substring(46, 54));
		dataList.add(payload.substring(54, 62));
		dataList.add(payload.substring(62, 70));
		return dataList;
	}

	/**
	 * Same two fields as parseRecordA.
	 */
	public static List parseEntryZ(List dataList, String raw) {
		String payload = stripSpaces(raw);
		dataList.add(payload.substring(12, 20));
		dataList.add(payload.substring(20, 22));
		return dataList;
	}
}
