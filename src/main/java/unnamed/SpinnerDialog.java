/*
 * A dialog whose only content is a progress spinner; show builds, lays out and displays one in a
 * single call.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A dialog with only a spinner */
public class SpinnerDialog extends Dialog
{
	public SpinnerDialog(Context c)
	{
		super(c);
	}

	public static SpinnerDialog show(Context c, CharSequence title, CharSequence msg, boolean indeterminate)
	{
		SpinnerDialog d = new SpinnerDialog(c);
		// The no-title feature has to be requested before setContentView, or Android throws.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar pb = new ProgressBar(c);
		pb.setIndeterminate(indeterminate);
		d.setContentView(pb);
		d.show();
		return d;
	}
}
