package unnamed;

/**
 * What AccessPointOptionFragment.setCallback takes.
 */
public interface OptionCallback {
}
