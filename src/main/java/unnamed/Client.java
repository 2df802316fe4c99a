package unnamed;

import android.os.Messenger;

/** A client bound to the script service */
public class Client
{
	public Messenger messenger;

	public Client(Messenger messenger)
	{
		this.messenger = messenger;
	}
}
