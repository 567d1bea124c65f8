/*
 * Tags an access point with where its data came from; each constant fixes the drawable shown for
 * it.
 */
package unnamed;

/**
 * Where an AccessPoint's data came from, with the icon that marks it.
 */
public enum DataSource
{
  SCAN(R.drawable.ap_source_scan),
  SAVED(R.drawable.ap_source_saved),
  DATABASE(R.drawable.ap_source_database);

  public final int iconResId;

  DataSource(int iconResId)
  {
    this.iconResId = iconResId;
  }
}
