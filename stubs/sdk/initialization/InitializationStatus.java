package initialization;

/** Stand-in for Google Mobile Ads (an ad service): what initializing reports, nothing in it. */
public class InitializationStatus {
}
