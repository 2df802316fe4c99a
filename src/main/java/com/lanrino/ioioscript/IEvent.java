/*
 * Declares callbacks that carry named events, errors and debug messages to the script, including a
 * sync-flag variant and a function call with number and parameters.
 */
package com.lanrino.ioioscript;

/** Events sent to the script */
public interface IEvent
{
	public void OnEvent(String evtName);
	public void OnEventFast(String evtName);
	public void OnEvent(String evtName, boolean sync);
	public void OnError(String evtName);
	public void OnDebug(String evtName);
	public void OnEvent(String fnName, String fnNo, String sParams);
}
