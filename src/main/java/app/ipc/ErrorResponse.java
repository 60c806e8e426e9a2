/*
 * Concrete error result that passes specs and text unchanged to ErrorResult.
 */
package app.ipc;

public class ErrorResponse extends ErrorResult {
    public ErrorResponse(String specs, String text) {
        super(specs, text);
    }
}
