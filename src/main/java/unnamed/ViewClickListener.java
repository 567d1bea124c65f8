package unnamed;

import android.view.View;

import cn.u360.lightapp.ui.OnlineLoadingView;

public class ViewClickListener
  implements View.OnClickListener
{
  final OnlineLoadingView view;

  public ViewClickListener(OnlineLoadingView loadingView)
  {
    this.view = loadingView;
  }

  @Override
  public void onClick(View v)
  {
    // Acts only when the view has a reload. setLoading(true) runs now and the reload 500
    // ms later.
    if (OnlineLoadingView.getReload(this.view) != null)
    {
      this.view.postDelayed(new ShowLoadingRunnable(this), 500L);
      this.view.setLoading(true);
    }
  }
}
