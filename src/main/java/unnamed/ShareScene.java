/*
 * Tags a share with its origin so success handling can differ.
 */
package unnamed;

/** Why a WeChat share was made: SCORE shares (earn-coins page) announce their success. */
public enum ShareScene {
    NORMAL, SCORE
}
