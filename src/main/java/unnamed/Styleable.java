/*
 * Re-exports R.styleable.TitleView as a public constant for widget code.
 */
package unnamed;

/**
 * The styleable arrays the widgets read (TitleView's indexes: background, up icon, title, text
 * appearance, custom layout).
 */
public final class Styleable {
    public static final int[] TitleView = R.styleable.TitleView;
}
