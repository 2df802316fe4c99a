package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** Message dialog handed to the script */
public class DialogView extends AlertDialog
{
	public DialogView(Context c)
	{
		super(c);
	}
}
