/*
 * Reports whether a package is installed; the package manager's NameNotFoundException for an
 * unknown name is read as false.
 */
package ace.combat.spacewar;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckPackage
{
	public boolean isInstall(String packageName, Context context)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
