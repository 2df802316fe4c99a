package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanrino.droidscript.ScriptService;

/** Handles messages from clients of the script service */
public class IncomingHandler extends Handler
{
	private ScriptService service;

	public IncomingHandler(ScriptService service)
	{
		this.service = service;
	}

	/**
	 * Clients are keyed by the reply messenger's hash code, so a client that sends again replaces
	 * its entry.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// Register the client
		if (msg.replyTo != null)
			service.clients.put(msg.replyTo.hashCode(), new Client(msg.replyTo));
		// A message may both register a client and carry a command.
		if (msg.getData().containsKey("cmd"))
			service.dispatchToScript(msg);
	}
}
