/*
 * Supplies the images of html text, loading each source through the host activity, which must be
 * the context; relative sources are resolved under appPath. A loaded image is scaled to the text
 * height, keeping its aspect ratio.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;

import com.lanrino.ioioscript.IOIOScript;

/** Gives the image files of html text, sized to the text */
public class HtmlImageGetter implements Html.ImageGetter
{
	private Context context;
	private TextPaint paint;
	private String appPath;

	public HtmlImageGetter(Context context, TextPaint paint, String appPath)
	{
		this.context = context;
		this.paint = paint;
		this.appPath = appPath;
	}

	@Override
	public Drawable getDrawable(String source)
	{
		Drawable d = ((IOIOScript)context).getImage(source.startsWith("/") ? source : appPath + "/" + source);
		if (d != null)
		{
			int h = (int)paint.getTextSize();
			// Eg. text size 20 and a 40x20 image give 40x20 bounds; a zero intrinsic height gives
			// a 20x20 square.
			int w = d.getIntrinsicHeight() > 0 ? h * d.getIntrinsicWidth() / d.getIntrinsicHeight() : h;
			d.setBounds(0, 0, w, h);
		}
		return d;
	}
}
