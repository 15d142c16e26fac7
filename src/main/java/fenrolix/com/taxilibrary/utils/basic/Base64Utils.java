/*
 * Converts between bytes and padded Base64 text with two lookup tables filled once in the static
 * block. encode turns each 3-byte group into four characters and ends with one or two '=' pads for
 * one or two leftover bytes. decode strips spaces, tabs and line breaks, requires a multiple of
 * four characters, and decodes all groups but the last in a loop. It then handles the last group
 * apart because only that group may carry padding; malformed input gives null, not an exception.
 */
package fenrolix.com.taxilibrary.utils.basic;

public final class Base64Utils {
	
	private static char[] ENCODE_TABLE = new char[64];
	/**
	 * Indexed by character code; -1 marks characters outside the alphabet, including '=', so
	 * padding never passes isValidBase64Char.
	 */
	private static byte[] DECODE_TABLE = new byte[128];
	private static char PAD_CHAR = '=';

	static {
		for (int ncell = 0; ncell < 128; ncell++) {
			DECODE_TABLE[ncell] = -1; 
		}
		// A-Z become 0..25, a-z 26..51 and 0-9 52..61, each range counted down from its last
		// character.
		for (int nCh = 'Z', n = 25; nCh >= 'A'; nCh--, n--) {
			DECODE_TABLE[nCh] = (byte) n;
		}
		for (int nCh = 'z', n = 51; nCh >= 'a'; nCh--, n--) {
			DECODE_TABLE[nCh] = (byte) n;
		}
		for (int nCh = '9', n = 61; nCh >= '0'; nCh--, n--) {
			DECODE_TABLE[nCh] = (byte) n;
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (int n = 0; n <= 25; n++) {
			ENCODE_TABLE[n] = (char) ('A' + n);
		}
		for (int n = 26, m = 0; n <= 51; n++, m++) {
			ENCODE_TABLE[n] = (char) ('a' + m);
		}
		for (int n = 52, m = 0; n <= 61; n++, m++) {
			ENCODE_TABLE[n] = (char) ('0' + m);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * 清除码字中的空白符
	 */
	private static int stripWhitespace(char[] pChars) {
		// Compacts the array in place and returns the new length; characters past that length are
		// stale and must be ignored.
		int nPut = 0;
		if (pChars != null) {
			for (int nGet = 0, nLen = pChars.length; nGet < nLen; nGet++) {
				if (!isWhitespace(pChars[nGet])) {
					pChars[nPut++] = pChars[nGet];
				}
			}
		}
		return nPut;
	}

	private static boolean isWhitespace(char ch) {
		return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
	}

	private static boolean isPadding(char ch) {
		return ch == PAD_CHAR;
	}

	private static boolean isValidBase64Char(char ch) {
		return ((ch < 128) && (DECODE_TABLE[ch] != -1));
	}

	/**
	 * Base64 解码，输入为 null 或格式不合法时返回 null
	 */
	public static byte[] decode(String pCharData) {
		byte[] rs = null;
		if (pCharData != null) {
			char[] charData = pCharData.toCharArray();
			int nLen = stripWhitespace(charData);

			// 验证码字中的字符个数是否为4的倍数
			if (nLen % 4 != 0) {
				return rs;
			}

			// 根据实际的字符个数(去掉码字中的空格后字符的个数)计算原始二进制数据的字
			// 节个数(解码后)
			int nBlocks = nLen / 4;
			// Empty or all-whitespace input decodes to an empty array, not null.
			if (nBlocks == 0) { // 即字符个数为0
				rs = new byte[0];
				return rs;
			}

			// Sized as if the last group had no padding; the padded branches copy into a shorter
			// array.
			byte[] result = new byte[nBlocks * 3];
			int nStrIdx = 0;
			int nDataIdx = 0;

			// 比较正常的转换，即不会遇到"="，也不需要补零
			for (int nBlock = 0, nStop = nBlocks - 1; nBlock < nStop; nBlock++) {

				// Four 6-bit values become three bytes: A with B's top 2 bits, B's low 4 bits with
				// C's top 4, and C's low 2 bits with D. For "TWFu" the values 19, 22, 5, 46 give
				// 77, 97, 110; the byte casts drop bits shifted above bit 7.
				int cA = charData[nStrIdx++], cB = charData[nStrIdx++], cC = charData[nStrIdx++], cD = charData[nStrIdx++];
				// 每个字符都必须是一个有效的base64字符
				if (!isValidBase64Char((char) cA) || !isValidBase64Char((char) cB) || !isValidBase64Char((char) cC)
						|| !isValidBase64Char((char) cD)) {
					return rs;
				}

				int bA = DECODE_TABLE[cA];
				int bB = DECODE_TABLE[cB];
				int bC = DECODE_TABLE[cC];
				int bD = DECODE_TABLE[cD];

				result[nDataIdx++] = (byte) (bA << 2 | bB >> 4);
				result[nDataIdx++] = (byte) ((bB & 0x0f) << 4 | bC >> 2 & 0xf);
				result[nDataIdx++] = (byte) (bC << 6 | bD);
			}

			{// 最后一组字符

				int cA = charData[nStrIdx++];
				int cB = charData[nStrIdx++];
				if (!isValidBase64Char((char) cA) || !isValidBase64Char((char) cB)) {
					return rs;
				}

				int bA = DECODE_TABLE[cA], bB = DECODE_TABLE[cB];
				int cC = charData[nStrIdx++], cD = charData[nStrIdx++];

				if (isValidBase64Char((char) cC) && isValidBase64Char((char) cD)) {
					int bC = DECODE_TABLE[cC], bD = DECODE_TABLE[cD];
					result[nDataIdx++] = (byte) (bA << 2 | bB >> 4);
					result[nDataIdx++] = (byte) ((bB & 0x0f) << 4 | bC >> 2 & 0xf);
					result[nDataIdx++] = (byte) (bC << 6 | bD);
					return result;
				} else if (isPadding((char) cC) && isPadding((char) cD)) {

					// 检查最后一个字符的后四位是否为0，留意最后一个字符的后四位包含了有效的信息!!
					if ((bB & 0xf) != 0) {
						return rs;
					}
					// Here nDataIdx equals 3 * (nBlocks - 1), the slot after the copied bytes;
					// "TQ==" gives 19 << 2 | 16 >> 4 = 77.
					rs = new byte[3 * (nBlocks - 1) + 1];
					System.arraycopy(result, 0, rs, 0, 3 * (nBlocks - 1));
					rs[nDataIdx] = (byte) (bA << 2 | bB >> 4);
					return rs;

				} else if (!isPadding((char) cC) && isPadding((char) cD)) {
					int bC = DECODE_TABLE[cC];
					// 检查最后一个字符的后两位是否为0，留意最后一个字符的后两位包含了有效的信息!!
					if ((bC & 0x03) != 0) {
						return rs;
					}
					rs = new byte[3 * (nBlocks - 1) + 2];
					System.arraycopy(result, 0, rs, 0, 3 * (nBlocks - 1));
					rs[nDataIdx++] = (byte) (bA << 2 | bB >> 4);
					rs[nDataIdx] = (byte) ((bB & 0x0f) << 4 | bC >> 2 & 0xf);
					return rs;
				} else {
					// A pad followed by a non-pad character is rejected.
					return rs;
				}
			}
		}
		return rs;
	}

	/**
	 * Base64 编码，输入为 null 时返回 null
	 */
	public static String encode(byte[] pArray) {
		String result = null;
		if (pArray == null) {
			result = null;
		} else {
			// nPadBits, the bits left after the full 3-byte groups, is 0, 8 or 16; each started
			// group takes four characters.
			int nLen = pArray.length * 8;
			if (nLen == 0) {
				return "";
			} else {
				int nPadBits = nLen % 24;
				int nBlocks = nLen / 24;
				int nCharCount = nPadBits != 0 ? nBlocks + 1 : nBlocks;
				int nDataIdx = 4 * nCharCount;

				char[] pChars = new char[nDataIdx];
				int nArrayIdx = 0;
				nDataIdx = 0;

				for (int nLoop = 0; nLoop < nBlocks; nLoop++) {
					byte bData0 = pArray[nArrayIdx++];
					byte bData1 = pArray[nArrayIdx++];
					byte bData2 = pArray[nArrayIdx++];

					byte b4 = (byte) (bData1 & 0x0f);
					byte b2 = (byte) (bData0 & 0x03);

					// A negative byte shifts with sign extension, so XOR with 192, 240 or 252
					// clears the copied sign bits and keeps the index in 0..63; for byte 0xF0
					// (-16), -16 >> 4 is -1 and ^ 240 leaves 15.
					byte bH0 = (bData0 & -128) == 0 ? (byte) (bData0 >> 2) : (byte) (bData0 >> 2 ^ 192);
					byte bH1 = (bData1 & -128) == 0 ? (byte) (bData1 >> 4) : (byte) (bData1 >> 4 ^ 240);
					byte bH2 = (bData2 & -128) == 0 ? (byte) (bData2 >> 6) : (byte) (bData2 >> 6 ^ 252);

					pChars[nDataIdx++] = ENCODE_TABLE[bH0];
					pChars[nDataIdx++] = ENCODE_TABLE[b2 << 4 | bH1];
					pChars[nDataIdx++] = ENCODE_TABLE[bH2 | b4 << 2];
					pChars[nDataIdx++] = ENCODE_TABLE[bData2 & 0x3f];
				}

				// One leftover byte gives two characters and two pads, so byte 77 becomes "TQ==";
				// two leftover bytes give three characters and one pad.
				if (nPadBits == 8) {
					byte bData0 = pArray[nArrayIdx];
					byte b2 = (byte) (bData0 & 0x03);
					byte bH0 = (bData0 & -128) == 0 ? (byte) (bData0 >> 2) : (byte) (bData0 >> 2 ^ 192);
					pChars[nDataIdx++] = ENCODE_TABLE[bH0];
					pChars[nDataIdx++] = ENCODE_TABLE[b2 << 4];
					pChars[nDataIdx++] = PAD_CHAR;
					pChars[nDataIdx++] = PAD_CHAR;
				} else if (nPadBits == 16) {
					byte bData0 = pArray[nArrayIdx];
					byte bData1 = pArray[nArrayIdx + 1];
					byte b4 = (byte) (bData1 & 0x0f);
					byte b2 = (byte) (bData0 & 0x03);
					byte bH0 = (bData0 & -128) == 0 ? (byte) (bData0 >> 2) : (byte) (bData0 >> 2 ^ 192);
					byte bH1 = (bData1 & -128) == 0 ? (byte) (bData1 >> 4) : (byte) (bData1 >> 4 ^ 240);
					pChars[nDataIdx++] = ENCODE_TABLE[bH0];
					pChars[nDataIdx++] = ENCODE_TABLE[b2 << 4 | bH1];
					pChars[nDataIdx++] = ENCODE_TABLE[b4 << 2];
					pChars[nDataIdx++] = PAD_CHAR;
				}

				String rs = new String(pChars);
				result = rs;
			}

		}
		return result;
	}

}
