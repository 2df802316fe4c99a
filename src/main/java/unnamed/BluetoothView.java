package unnamed;

/** Bluetooth view object handed to the script */
public class BluetoothView
{
	public ScriptBridge bridge;
	public String options;

	public BluetoothView(ScriptBridge bridge, String options)
	{
		this.bridge = bridge;
		this.options = options;
	}
}
