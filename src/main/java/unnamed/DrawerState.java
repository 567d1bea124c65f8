/*
 * Three positions a drawer can be in, closed, half open or fully open.
 */
package unnamed;

public enum DrawerState {
	CLOSED, HALF_OPENED, OPENED;
}
