// Stand-in for the ads SDK's AdRequest (not served by any registry; an ad service is not rebuilt).
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
