package com.alrebex.out.banner;

/**
 * A loaded ad of this format, given to the listener of its load in RXSdkAd. Its members come with the format's
 * classes, which are not in the build yet (excluded-sources.txt).
 */
public interface RXBannerAd {
}
