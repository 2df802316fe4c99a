package unnamed;

/** Web page helper object handed to the script */
public class WebPageHelper
{
	public ScriptBridge bridge;
	public int width;
	public String options;

	public WebPageHelper(ScriptBridge bridge, int width, String options)
	{
		this.bridge = bridge;
		this.width = width;
		this.options = options;
	}
}
