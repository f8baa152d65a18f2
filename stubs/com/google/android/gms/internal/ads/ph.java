// Stand-in for the ads SDK's internal marker annotation under the shrunk name ph.
package com.google.android.gms.internal.ads;

public @interface ph {
}
