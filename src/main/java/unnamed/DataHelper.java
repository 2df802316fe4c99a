/*
 * Holds the context, options, package name and value handed to the script's data helper; the
 * constructor only stores them in public fields.
 */
package unnamed;

import android.content.Context;

/** Data helper object handed to the script */
public class DataHelper
{
	public Context context;
	public String options;
	public String packageName;
	public String value;

	public DataHelper(Context context, String options, String packageName, String value)
	{
		this.context = context;
		this.options = options;
		this.packageName = packageName;
		this.value = value;
	}
}
