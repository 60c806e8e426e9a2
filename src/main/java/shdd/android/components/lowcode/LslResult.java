/*
 * Pairs an LslError code with an untyped payload that callers cast after checking the code.
 */
package shdd.android.components.lowcode;

public final class LslResult extends LslError
{
	public final Object payload;

	public LslResult(final int n, final Object payload) {
		super(n);
		this.payload = payload;
	}
}
