/*
 * Holds the Handler that GameDraw.send posts numbered messages to, reached through the application
 * object so the view can find it.
 */
package ace.combat.spacewar;

import android.app.Application;
import android.os.Handler;

public class MyAPP extends Application
{
	private Handler handler;

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	public Handler getHandler()
	{
		return handler;
	}
}
