/*
 * Passes specs and text straight to ErrorResponse and adds nothing else.
 */
package app.ipc;

public final class ErrorDetailResponse extends ErrorResponse {
    public ErrorDetailResponse(String specs, String text) {
        super(specs, text);
    }
}
