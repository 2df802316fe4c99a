/*
 * Holds the context, bridge, width, height, column count, padj value and options for the script's
 * image gallery; the constructor only stores them in public fields.
 */
package unnamed;

import android.content.Context;

/** Image gallery object handed to the script */
public class GalleryView
{
	public Context context;
	public ScriptBridge bridge;
	public int width;
	public int height;
	public int cols;
	public int padj;
	public String options;

	public GalleryView(Context context, ScriptBridge bridge, int width, int height, int cols, int padj, String options)
	{
		this.context = context;
		this.bridge = bridge;
		this.width = width;
		this.height = height;
		this.cols = cols;
		this.padj = padj;
		this.options = options;
	}
}
