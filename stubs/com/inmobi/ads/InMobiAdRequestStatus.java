package com.inmobi.ads;

/**
 * Stand-in for the InMobi SDK's request status: getMessage() is the message, getStatusCode() the
 * status code.
 */
public class InMobiAdRequestStatus {
    private final StatusCode code;
    private final String message;

    public InMobiAdRequestStatus(StatusCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public StatusCode getStatusCode() {
        return code;
    }

    /**
     * Two codes only, whereas the SDK's enum has more, such as NO_FILL.
     */
    public enum StatusCode {
        NO_ERROR, REQUEST_INVALID
    }

    static InMobiAdRequestStatus invalidPlacement() {
        return new InMobiAdRequestStatus(StatusCode.REQUEST_INVALID, "Invalid placement id");
    }
}
