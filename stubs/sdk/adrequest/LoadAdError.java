package adrequest;

/** Stand-in for Google Mobile Ads (an ad service): a load error, never raised here. */
public class LoadAdError extends AdError {
}
