package httperror;

/** Part of the stand-in for the app's HTTP library: why a request failed. */
public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause);
    }
}
