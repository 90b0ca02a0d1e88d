package adrequest;

/** Stand-in for Google Mobile Ads (an ad service): a show error, never raised here. */
public class AdError {
}
