package unnamed;

public class Base64Codec {
	public static final int DEFAULT = 0;
	public static final int NO_PADDING = 1;
	public static final int NO_WRAP = 2;
	public static final int CRLF = 4;
	public static final int URL_SAFE = 8;

	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(), flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return decode(input, 0, input.length, flags);
	}

	/**
	 * Output is sized at len * 3 / 4 as an upper bound. For "AAA=" 3 bytes are allocated but 2
	 * decoded, so the result is trimmed. Rejected input throws IllegalArgumentException.
	 */
	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		// Allocate space for the most data the input could represent.
		// (It could contain less if it contains whitespace, etc.)
		Base64Decoder decoder = new Base64Decoder(flags,
				new byte[len * 3 / 4]);

		if (!decoder.process(input, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}

		// Maybe we got lucky and allocated exactly enough output space.
		if (decoder.pos == decoder.buffer.length) {
			return decoder.buffer;
		}

		// Need to shorten the array, so allocate a new one of the
		// right size and copy.
		byte[] temp = new byte[decoder.pos];
		System.arraycopy(decoder.buffer, 0, temp, 0, decoder.pos);
		return temp;
	}

	public static byte[] encode(byte[] input, int flags) {
		return encode(input, 0, input.length, flags);
	}

	public static byte[] encode(byte[] input, int offset, int len, int flags) {
		Base64Encoder encoder = new Base64Encoder(flags, null);

		// Compute the exact length of the array we will produce.
		int output_len = len / 3 * 4;

		// Account for the tail of the data and the padding bytes, if any.
		if (encoder.doPadding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
			case 0:
				break;
			case 1:
				output_len += 2;
				break;
			case 2:
				output_len += 3;
				break;
			}
		}

		// Account for the newlines, if any (one per 57 input bytes).
		if (encoder.addNewlines && len > 0) {
			// One line break per started 57-byte chunk. Len 58 gives 2 breaks, which is 4 bytes
			// with CRLF.
			output_len += (((len - 1) / 57) + 1)
					* (encoder.useCrLf ? 2 : 1);
		}

		encoder.buffer = new byte[output_len];
		encoder.process(input, offset, len, true);
		// Checked only when assertions are enabled.
		assert encoder.pos == output_len;
		return encoder.buffer;
	}

	private Base64Codec() {
	}
}
