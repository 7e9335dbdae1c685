// Stand-in for the cross-promotion ad wall: loads at once and logs what it would show.
package com.navycsu.ads.youfly;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

public class XTAD
{
	private resultForDown result;

	public interface resultForDown
	{
		void loadFinsh();
	}

	public XTAD(Activity activity, String jfnew, String jfall, String jfexit)
	{
	}

	public void addJFQ()
	{
	}

	public void setDownAllAtStart(boolean all)
	{
	}

	public void setResultForDown(resultForDown result)
	{
		this.result = result;
	}

	public void start()
	{
		result.loadFinsh();
	}

	public void getRootView(Activity activity, ImageView i1, ImageView i2, ImageView i3, ImageView i4, TextView t1, TextView t2, TextView t3, TextView t4)
	{
	}

	public void showMore(boolean all)
	{
		Log.i("XTAD", "showMore " + all);
	}

	public void showDialog()
	{
		Log.i("XTAD", "showDialog");
	}
}
