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
    // Acts only when OnlineLoadingView.a(view) is non-null. a(true) runs now and the runnable 500
    // ms later.
    if (OnlineLoadingView.a(this.view) != null)
    {
      this.view.postDelayed(new ShowLoadingRunnable(this), 500L);
      this.view.a(true);
    }
  }
}
