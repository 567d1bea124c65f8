package unnamed;

/**
 * Shared output state: pos counts the bytes actually written into buffer.
 */
abstract class Base64Coder {

	// Output buffer; may be bigger than the data it holds, so 'pos' marks
	// where the data ends.
	public byte[] buffer;
	public int pos;
}
