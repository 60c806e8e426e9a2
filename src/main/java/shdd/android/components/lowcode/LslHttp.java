/*
 * Thin OkHttp helpers: one builds a multipart form body with a single zip-file part, one builds a
 * Request from a method, URL and header pairs, and execute runs the request synchronously on the
 * shared client and packs the response into an LslResult. Failures become values rather than
 * exceptions: buildRequest returns null on any error, and execute maps a null request to
 * invalidRequest and a failed call to networkError, so the two are meant to be chained.
 */
package shdd.android.components.lowcode;


import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.ByteString;

import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class LslHttp
{
	/**
	 * One client shared by every call, so connections and thread pools are reused.
	 */
	public static final OkHttpClient httpClient = new OkHttpClient();

	/**
	 * Sends the file as application/zip under the form field "file", adding a filename parameter
	 * only when fileName is non-null; the boundary string is used as the multipart separator.
	 */
	public static MultipartBody buildMultipartBody(final String boundary, final File file, final String fileName) {
		final MediaType zipType = MediaType.get("application/zip");
		final RequestBody fileBody = RequestBody.create(file, zipType);
		Intrinsics.checkNotNullParameter(boundary, "boundary");
		final ByteString empty = ByteString.EMPTY;
		final ByteString encodeUtf8 = ByteString.Companion.encodeUtf8(boundary);
		final MediaType mixed = MultipartBody.MIXED;
		final ArrayList parts = new ArrayList<>();
		final MediaType form = MultipartBody.FORM;
		Intrinsics.checkNotNullParameter(form, "type");
		if (!Intrinsics.areEqual(form.type(), "multipart")) {
			final String message = Intrinsics.stringPlus("multipart != ", form);
			throw new IllegalArgumentException(message);
		}
		final StringBuilder builder = new StringBuilder();
		builder.append("form-data; name=");
		// Quoting keeps a name or filename containing spaces or semicolons inside a single
		// parameter.
		MultipartBody.Companion.appendQuotedString$okhttp(builder, "file");
		if (fileName != null) {
			builder.append("; filename=");
			MultipartBody.Companion.appendQuotedString$okhttp(builder, fileName);
		}
		final String disposition = builder.toString();
		Intrinsics.checkNotNullExpressionValue(disposition, "StringBuilder().apply(builderAction).toString()");
		final Headers.Builder headersBuilder = new Headers.Builder();
		// Header names may only contain printable ASCII characters
		for (int i = 0; i < 19; i++) {
			final char c = "Content-Disposition".charAt(i);
			if ('!' > c || c >= '\u007f') {
				final String message = Util.format("Unexpected char %#04x at %d in header name: %s", (int)c, i, "Content-Disposition");
				throw new IllegalArgumentException(message);
			}
		}
		// The unsafe variant lets the value hold non-ASCII characters, such as an accented
		// filename.
		headersBuilder.addUnsafeNonAscii("Content-Disposition", disposition);
		final Headers headers = headersBuilder.build();
		// MultipartBody writes these two headers itself from the part body, so a part must not
		// carry them.
		if (headers.get("Content-Type") != null) {
			throw new IllegalArgumentException("Unexpected header: Content-Type");
		}
		if (headers.get("Content-Length") != null) {
			throw new IllegalArgumentException("Unexpected header: Content-Length");
		}
		parts.add(MultipartBody.Part.create(headers, fileBody));
		if (parts.isEmpty()) {
			throw new IllegalStateException("Multipart body must have at least one part.");
		}
		return new MultipartBody(encodeUtf8, form, Util.toImmutableList(parts));
	}

	/**
	 * Header names and values come from toString() on each pair; a null element, an invalid URL or
	 * a method and body mismatch throws, and the method then returns null.
	 */
	public static Request buildRequest(final String method, final String url, final Pair[] headers, final RequestBody body) {
		Request request;
		try {
			final Request.Builder builder = new Request.Builder();
			builder.method(method, body);
			builder.url(url);
			if (headers != null) {
				for (final Pair header : headers) {
					final String name = header.first.toString();
					final String value = header.second.toString();
					Intrinsics.checkNotNullParameter(name, "name");
					Intrinsics.checkNotNullParameter(value, "value");
					builder.addHeader(name, value);
				}
			}
			request = builder.build();
		} catch (Exception ex) {
			ex.toString();
			ex.printStackTrace();
			request = null;
		}
		return request;
	}

	public static LslResult execute(final Request request) {
		LslResult result;
		if (request != null) {
			HttpResponse httpResponse;
			try {
				// execute() blocks the calling thread until the response arrives, so Android does
				// not allow it on the main thread.
				final Response response = httpClient.newCall(request).execute();
				final int code = response.code();
				// Headers.toString() gives one "name: value" line per header.
				final String headers = response.headers().toString();
				final ResponseBody body = response.body();
				boolean failed = false;
				byte[] bytes;
				if (body != null) {
					// An IOException while reading the body discards the whole response as
					// networkError, while any other exception keeps the status and headers with a
					// null body.
					try {
						bytes = body.bytes();
					} catch (IOException ex) {
						failed = true;
						bytes = null;
					} catch (Exception ex) {
						bytes = null;
					}
				} else {
					bytes = null;
				}
				if (body != null) {
					// Closing the body releases the connection back to the client's pool.
					body.close();
				}
				if (!failed) {
					httpResponse = new HttpResponse(code, headers, bytes);
				} else {
					httpResponse = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.w("LSL", ex.toString());
				httpResponse = null;
			}
			// The success payload is a three-element array of Integer status, header text and body
			// bytes; any HTTP status, including 4xx or 5xx, counts as success here.
			result = httpResponse != null
					? new LslResult(LslError.success, new Object[] { Integer.valueOf(httpResponse.code), httpResponse.headers, httpResponse.body })
					: new LslResult(LslError.networkError, null);
		} else {
			result = new LslResult(LslError.invalidRequest, null);
		}
		return result;
	}

	/**
	 * Holds the three response values between reading the body and packing them into the
	 * LslResult.
	 */
	public static final class HttpResponse
	{
		public final int code;
		public final String headers;
		public final byte[] body;

		public HttpResponse(final int code, final String headers, final byte[] body) {
			this.code = code;
			this.headers = headers;
			this.body = body;
		}
	}
}
