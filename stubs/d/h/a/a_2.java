package d.h.a;

/**
 * Stand-in for the InMobi SDK's request status (InMobiAdRequestStatus), under the names the
 * adapter calls: a() is the message, b() the status code.
 */
public class a_2 {
    private final StatusCode code;
    private final String message;

    public a_2(StatusCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public String a() {
        return message;
    }

    public StatusCode b() {
        return code;
    }

    public enum StatusCode {
        NO_ERROR, REQUEST_INVALID
    }

    static a_2 invalidPlacement() {
        return new a_2(StatusCode.REQUEST_INVALID, "Invalid placement id");
    }
}
