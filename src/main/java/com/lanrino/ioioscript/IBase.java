/*
 * Declares SetId, which gives an implementing object a string id.
 */
package com.lanrino.ioioscript;

public interface IBase
{
	public void SetId(String id);
}
