// Stand-in for an in-app billing purchase: its SKU and developer payload.
package com.creativedroids.util;

public class Purchase
{
	private String sku;
	private String payload;

	public Purchase(String sku, String payload)
	{
		this.sku = sku;
		this.payload = payload;
	}

	public String getSku()
	{
		return sku;
	}

	public String getDeveloperPayload()
	{
		return payload;
	}
}
