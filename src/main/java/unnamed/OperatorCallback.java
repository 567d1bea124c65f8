package unnamed;

/**
 * Marks the classes that hand operator-network connections to OperatorReporter.
 */
public interface OperatorCallback {
}
