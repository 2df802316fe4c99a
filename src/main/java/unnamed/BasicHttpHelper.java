package unnamed;

/** Plain HTTP helper object handed to the script */
public class BasicHttpHelper
{
	public ScriptBridge bridge;

	public BasicHttpHelper(ScriptBridge bridge)
	{
		this.bridge = bridge;
	}
}
