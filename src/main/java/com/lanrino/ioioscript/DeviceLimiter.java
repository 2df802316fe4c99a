/*
 * Decides for each device address whether that device may be used.
 */
package com.lanrino.ioioscript;

import unnamed.DeviceCheckResult;

public interface DeviceLimiter
{
	public DeviceCheckResult isDeviceAllowed(String addr);
}
