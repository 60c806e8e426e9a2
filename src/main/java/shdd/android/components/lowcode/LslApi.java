/*
 * Wraps calls into NativeFunctions, each identified by a numeric command code and given the
 * Android Context, and turns each untyped reply into a Java value or an LslException. A reply is
 * an LslResult (code plus payload), a String, or an Integer error code, and any other shape
 * becomes LslError.unknownError. Every LslException is rethrown through sneakyThrow, so methods
 * without a throws clause can still raise it, while any other exception is wrapped as unknownError
 * with the original as cause. Constructing LslApi runs native command 1 with the protection mode's
 * ordinal.
 */
package shdd.android.components.lowcode;

import android.content.Context;
import android.text.TextUtils;

import article.spec.ArticleSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import protection.ProtectionMode;

public final class LslApi
{
	/**
	 * Passes the three strings to command 1 with protectionMode.ordinal() and throws if the reply
	 * is missing, is not an LslResult, or flags an error, so a constructed instance means the
	 * native call reported success.
	 */
	public LslApi(final String s, final String s2, final String s3, final ProtectionMode protectionMode, final Context context) throws LslException {
		try {
			final Object native3 = NativeFunctions.native3(1, s, s2, s3, null, null, null, -1L, protectionMode.ordinal(), 0, context);
			if (native3 == null) {
				throw new LslException(LslError.unknownError);
			}
			if (!(native3 instanceof LslResult)) {
				throw new LslException(LslError.unknownError);
			}
			final LslResult lslResult = (LslResult)native3;
			if (lslResult.isError()) {
				throw new LslException(lslResult.code);
			}
		} catch (LslException ex) {
			// Caught before the general Exception handler so the native error code reaches the
			// caller unchanged instead of being rewrapped as unknownError.
			throw sneakyThrow(ex);
		} catch (Exception ex2) {
			throw sneakyThrow(new LslException(LslError.unknownError, ex2));
		}
	}

	public static String encodeList(final List list, final boolean b, final Context context) {
		try {
			// An empty list is rejected as badInput before any native call.
			if (list.isEmpty()) {
				throw new LslException(LslError.badInput);
			}
			// Command 30, with the flag passed as 1 or 0; a String reply is the encoded result and
			// an Integer reply is a native error code.
			final Object native6 = NativeFunctions.native6(30, list.toArray(), b ? 1 : 0, context);
			if (native6 instanceof String) {
				return (String)native6;
			}
			if (native6 instanceof Integer) {
				throw new LslException((int)native6);
			}
			throw new LslException(LslError.unknownError);
		} catch (LslException ex) {
			throw sneakyThrow(ex);
		} catch (Exception ex2) {
			throw sneakyThrow(new LslException(LslError.unknownError, ex2));
		}
	}

	public static void setExtraLogs(final boolean b) {
		NativeFunctions.enableExtraLogs(b);
	}

	public static String getVersion(final Context context) throws LslException {
		final Object native1 = NativeFunctions.native1(33, context);
		if (native1 instanceof String) {
			final String s = (String)native1;
			// An empty or null string counts as failure and, not being an Integer either, ends in
			// unknownError.
			if (!TextUtils.isEmpty((CharSequence)s)) {
				return s;
			}
		}
		if (native1 instanceof Integer) {
			throw new LslException((int)native1);
		}
		throw new LslException(LslError.unknownError);
	}

	public static String getDeviceId(final Context context) throws LslException {
		// Same reply handling as getVersion, with command 34.
		final Object native1 = NativeFunctions.native1(34, context);
		if (native1 instanceof String) {
			final String s = (String)native1;
			if (!TextUtils.isEmpty((CharSequence)s)) {
				return s;
			}
		}
		if (native1 instanceof Integer) {
			throw new LslException((int)native1);
		}
		throw new LslException(LslError.unknownError);
	}

	/**
	 * The licence hub's access token (LicenseCallable). The native call's command number is
	 * inferred: the one after getDeviceId's.
	 */
	public static String getAccessToken(final Context context) throws LslException {
		final Object native1 = NativeFunctions.native1(35, context);
		if (native1 instanceof String) {
			final String s = (String)native1;
			if (!TextUtils.isEmpty((CharSequence)s)) {
				return s;
			}
		}
		if (native1 instanceof Integer) {
			throw new LslException((int)native1);
		}
		throw new LslException(LslError.unknownError);
	}

	/**
	 * Fills the caller's list with ArticleSpec entries parsed from command 31 and returns false
	 * only when a non-error reply carries LslError.partialResult as its code.
	 */
	public static boolean fetchItems(final String s, final String s2, final boolean b, final ArrayList list, final Context context) throws LslException {
		try {
			// Cleared first, so after any exception the list is empty rather than holding entries
			// from an earlier call.
			list.clear();
			// Needs a non-empty s or a non-null s2, and s2 may be empty: s null with s2 "" passes,
			// while s "" with s2 null throws badInput.
			if (!TextUtils.isEmpty((CharSequence)s) || s2 != null) {
				// The boolean is sent as a present ("") or absent (null) string rather than as a
				// number.
				final Object native2 = NativeFunctions.native2(31, s, s2, b ? "" : null, null, null, context);
				if (native2 instanceof LslResult) {
					final LslResult lslResult = (LslResult)native2;
					boolean b2;
					if (lslResult.isError()) {
						b2 = true;
					}
					else {
						b2 = false;
					}
					final int code = lslResult.code;
					if (!b2) {
						final Object payload = lslResult.payload;
						if (payload instanceof Object[]) {
							Collections.addAll(list, ArticleSpec.parseArray((Object[])payload));
							// The parsed items stay in the list even when the code is
							// partialResult; only the return value differs.
							return code != LslError.partialResult;
						}
						throw new LslException(LslError.unknownError);
					}
					else {
						throw new LslException(code);
					}
				}
				else {
					throw new LslException(LslError.unknownError);
				}
			}
			throw new LslException(LslError.badInput);
		} catch (LslException ex) {
			throw sneakyThrow(ex);
		} catch (Exception ex2) {
			throw sneakyThrow(new LslException(LslError.unknownError, ex2));
		}
	}

	public static ArticleSpec fetchOne(final Context context, final String s) {
		try {
			// Command 25 with mode 3, given a one-element array holding the requested id.
			final Object native6 = NativeFunctions.native6(25, new Object[] { s }, 3, context);
			if (native6 == null) {
				throw new LslException(LslError.unknownError);
			}
			if (!(native6 instanceof LslResult)) {
				throw new LslException(LslError.unknownError);
			}
			final LslResult lslResult = (LslResult)native6;
			if (lslResult.isError()) {
				throw new LslException(lslResult.code);
			}
			final Object payload = lslResult.payload;
			if (!(payload instanceof Object[])) {
				throw new LslException(LslError.unknownError);
			}
			final ArticleSpec[] array = ArticleSpec.parseArray((Object[])payload);
			// Zero or several specs in the payload both count as unknownError.
			if (1 != array.length) {
				throw new LslException(LslError.unknownError);
			}
			return array[0];
		} catch (LslException ex) {
			throw sneakyThrow(ex);
		} catch (Exception ex2) {
			throw sneakyThrow(new LslException(LslError.unknownError, ex2));
		}
	}

	/**
	 * Batch form of fetchOne: the same command and mode, with the whole collection sent in one
	 * native call.
	 */
	public static List fetchAll(final Collection collection, final Context context) {
		try {
			if (collection.isEmpty()) {
				throw new LslException(LslError.badInput);
			}
			final Object native6 = NativeFunctions.native6(25, collection.toArray(), 3, context);
			if (native6 == null) {
				throw new LslException(LslError.unknownError);
			}
			if (!(native6 instanceof LslResult)) {
				throw new LslException(LslError.unknownError);
			}
			final LslResult lslResult = (LslResult)native6;
			if (lslResult.isError()) {
				throw new LslException(lslResult.code);
			}
			final Object payload = lslResult.payload;
			if (!(payload instanceof Object[])) {
				throw new LslException(LslError.unknownError);
			}
			final ArticleSpec[] array = ArticleSpec.parseArray((Object[])payload);
			// The reply must hold one spec per input element; for example, 3 ids answered with 2
			// specs throw unknownError.
			if (array.length != collection.size()) {
				throw new LslException(LslError.unknownError);
			}
			// Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
			// or remove items.
			return Arrays.asList(array);
		} catch (LslException ex) {
			throw sneakyThrow(ex);
		} catch (Exception ex2) {
			throw sneakyThrow(new LslException(LslError.unknownError, ex2));
		}
	}

	public static String compileLowCode(final List list, final boolean b, final Context context) {
		try {
			if (list.isEmpty()) {
				throw new LslException(LslError.badInput);
			}
			// Command 32 with the fixed name "Paragon.LowCode"; the flag becomes "" or null as in
			// fetchItems, and the list elements go in the last argument.
			final Object native4 = NativeFunctions.native4(32, "Paragon.LowCode", (String)(b ? "" : null), null, null, list.toArray(), context);
			if (native4 instanceof String) {
				return (String)native4;
			}
			if (native4 instanceof Integer) {
				throw new LslException((int)native4);
			}
			throw new LslException(LslError.unknownError);
		} catch (LslException ex) {
			throw sneakyThrow(ex);
		} catch (Exception ex2) {
			throw sneakyThrow(new LslException(LslError.unknownError, ex2));
		}
	}

	public static void registerProvider(final Context context, final String s) {
		try {
			// Command 6 with the fixed name "google" and the caller's string; only the error
			// status is checked and any payload is ignored.
			final Object native2 = NativeFunctions.native2(6, "google", s, null, null, null, context);
			if (native2 == null) {
				throw new LslException(LslError.unknownError);
			}
			if (!(native2 instanceof LslResult)) {
				throw new LslException(LslError.unknownError);
			}
			final LslResult lslResult = (LslResult)native2;
			if (lslResult.isError()) {
				throw new LslException(lslResult.code);
			}
		} catch (LslException ex) {
			throw sneakyThrow(ex);
		} catch (Exception ex2) {
			throw sneakyThrow(new LslException(LslError.unknownError, ex2));
		}
	}

	// Rethrows a checked exception without declaring it in the caller's signature.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the throwable is thrown as it is; the
		// RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
		// treats the branch as ending.
		throw (T)thrown;
	}
}
