/*
 * Posts the push registration id as a form-encoded body and reports success only on HTTP 200; any
 * IOException is logged and counts as failure.
 */
package ace.combat.spacewar;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class ServerUtilities
{
	// posts the push registration id to the app server named by server_url; true when it answers 200
	public static boolean register(Context context, String regId)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.server_url)).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Reading the response code sends the request and waits for the answer, so the body
			// must be written first.
			int status = conn.getResponseCode();
			conn.disconnect();
			return status == HttpURLConnection.HTTP_OK;
		}
		catch (IOException e)
		{
			Log.d("ServerUtilities", "register failed: " + e);
			return false;
		}
	}
}
