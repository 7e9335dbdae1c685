// Stand-in for the in-app billing result: success or failure, and its message.
package com.creativedroids.util;

public class IabResult
{
	private boolean success;
	private String message;

	public IabResult(boolean success, String message)
	{
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public boolean isFailure()
	{
		return !success;
	}

	public String toString()
	{
		return message;
	}
}
