package adrequest;

/** Stand-in for Google Mobile Ads (an ad service): an ad request, nothing in it. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
