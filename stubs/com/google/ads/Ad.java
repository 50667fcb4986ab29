// Stand-in for the ads SDK's Ad (not served by any registry; an ad service is not rebuilt).
package com.google.ads;

public interface Ad {
}
