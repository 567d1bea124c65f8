package unnamed;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * The order in which the image loader runs its queued tasks.
 */
public final class QueueOrder {
    public static final QueueProcessingType LIFO = QueueProcessingType.LIFO;
}
