// Stand-in for Google Mobile Ads, which no registry here serves: a status that reports nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
