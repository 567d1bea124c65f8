package unnamed;

/**
 * Open and close notifications; no position is passed.
 */
public interface SlideListener {
	void onOpen();

	void onClose();
}
