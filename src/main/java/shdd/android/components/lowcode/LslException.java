/*
 * An Exception carrying an LslError built from an integer code, with an optional cause, that
 * prints the code in upper-case hex.
 */
package shdd.android.components.lowcode;

public final class LslException extends Exception
{
	public final LslError error;

	public LslException(final int n) {
		this.error = new LslError(n);
	}

	public LslException(final int n, final Exception ex) {
		super(ex);
		this.error = new LslError(n);
	}

	@Override
	public final String toString() {
		// For code 255 this prints "Error: 0xFF (" followed by the LslError's string form and ")".
		return "Error: 0x" + Integer.toHexString(this.error.code).toUpperCase() + " (" + this.error + ")";
	}
}
