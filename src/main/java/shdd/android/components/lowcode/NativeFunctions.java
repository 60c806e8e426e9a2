/*
 * Connects a native library to Java services. Static helpers take and return plain Object values:
 * they wrap LslCrypto ciphers and digests, LslHttp requests, the device's Android ID and small
 * value types into LslResult, LabelPair, Pair and array objects. The native method declarations
 * are the library's own entry points. Several helpers check argument types with instanceof and
 * turn bad input or exceptions into an LslResult with an LslError code, logging under the tag
 * "LSL". getPrimitiveBoolean, getPrimitiveInt and getPrimitiveLong throw instead. The static block
 * loads native-lib before any native method here can run.
 */
package shdd.android.components.lowcode;

import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import loader.AboutManagerHolder;
import article.spec.LabelPair;
import com.galmefen.engine.rx.deserializearticle.ArticleEntry;
import app.sources.SourceWrapper;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.security.KeyFactory;
import java.util.ArrayList;
import java.util.List;

class NativeFunctions {
    static {
        System.loadLibrary("native-lib");
    }

    public NativeFunctions() {}

    /**
     * Stores a new LabelPair at index. A null array, which createNameValuePairArray returns for
     * length 0, makes this a no-op. A non-LabelPair[] array throws ClassCastException, and an
     * index outside 0..length-1 throws ArrayIndexOutOfBoundsException.
     */
    static private void addNameValuePair(
            Object array,
            int index,
            String name,
            String value)
    {
        if (array == null) {
            return;
        }
        LabelPair[] the_array = (LabelPair[])array;
        LabelPair pair = new LabelPair(0);
        pair.title = name;
        pair.value = value;
        the_array[index] = pair;
    }

    /**
     * Runs LslCrypto.blowfishCrypt with LslError.cipherMode; this method and c_encryptData differ
     * only in the boolean, false here and true there. Any exception is logged and becomes
     * LslResult(unknownError, null).
     */
    static private Object c_decryptData(String key, byte[] data, Object unusedParam) {
        try {
            ThreadLocal<KeyFactory> keyFactories = LslCrypto.keyFactoryCache;
            return LslCrypto.blowfishCrypt(false, LslError.cipherMode, key, data);
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.unknownError, null);
        }
    }

    static private Object c_encryptData(String key, byte[] data, Object unusedParam) {
        try {
            ThreadLocal<KeyFactory> keyFactories = LslCrypto.keyFactoryCache;
            return LslCrypto.blowfishCrypt(true, LslError.cipherMode, key, data);
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.unknownError, null);
        }
    }

    /**
     * Each digest helper passes a different LslCrypto cache field along with its algorithm name:
     * digestCacheOne for SHA-256, digestCacheTwo for SHA-512, md5Cache for MD5. Failures map to
     * unknownError as in c_decryptData.
     */
    static private Object c_hashDataSHA256(byte[] data, Object unusedParam) {
        try {
            return LslCrypto.computeDigest(LslCrypto.digestCacheOne, "SHA-256", LslError.noHashFlag, false, data);
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.unknownError, null);
        }
    }

    static private Object c_hashDataSHA512(byte[] data, Object unusedParam) {
        try {
            return LslCrypto.computeDigest(LslCrypto.digestCacheTwo, "SHA-512", LslError.noHashFlag, false, data);
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.unknownError, null);
        }
    }

    static private Object c_md5(byte[] data, Object unusedParam) {
        try {
            return LslCrypto.computeDigest(LslCrypto.md5Cache, "MD5", LslError.noHashFlag, false, data);
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.unknownError, null);
        }
    }

    static private Object c_rsaDecryptData(String key, byte[] data, Object unusedParam) {
        try {
            return LslCrypto.rsaDecrypt(key, data);
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.unknownError, null);
        }
    }

    /**
     * Hands both message strings to LslCrypto.verifySignature. No algorithm is chosen here, so the
     * one used is whatever verifySignature applies.
     */
    static private Object c_verifySignatureSHA384(String key, String message, String encryptedMessage, Object unusedParam) {
        try {
            return LslCrypto.verifySignature(key, message, encryptedMessage);
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.unknownError, null);
        }
    }

    /**
     * Reads the code from an LslResult built by createLslStatus or the helpers above; null or any
     * other type yields unknownError.
     */
    static private Object getLslStatusError(Object status) {
        if (status instanceof LslResult) {
            return ((LslResult) status).code;
        }
        return LslError.unknownError;
    }

    /**
     * Counterpart of getLslStatusError for the payload. Anything but an LslResult gives null,
     * which is also what a result without a payload gives, so null alone does not tell the two
     * cases apart.
     */
    static private Object getLslStatusResult(Object status) {
        if (status instanceof LslResult) {
            return ((LslResult) status).payload;
        }
        return null;
    }

    /**
     * Returns the LabelPair's title, or null for null or another type; getNameValuePairValue does
     * the same for value.
     */
    private static Object getNameValuePairName(Object nameValuePair) {
        if (nameValuePair instanceof LabelPair) {
            return ((LabelPair)nameValuePair).title;
        }
        return null;
    }

    private static Object getNameValuePairValue(Object nameValuePair) {
        if (nameValuePair instanceof LabelPair) {
            return ((LabelPair)nameValuePair).value;
        }
        return null;
    }

    /**
     * Falls back to unknownError both when the object is not a Pair and when first is not an
     * Integer. For example, a Pair holding a Long code reads as unknownError.
     */
    private static Object getPairFirst(Object couple) {
        if (couple instanceof Pair) {
            return ((Pair) couple).first instanceof Integer ?
                ((Pair) couple).first :
                LslError.unknownError;
        }
        return LslError.unknownError;
    }

    /**
     * Only a byte[] second is returned; a Pair whose second is a String or null gives null.
     */
    private static Object getPairSecond(Object couple) {
        if (couple instanceof Pair) {
            return (((Pair) couple).second) instanceof byte[]
                    ? ((Pair) couple).second
                    : null;
        }
        return null;
    }

    /**
     * These three unbox only the exact wrapper type. getPrimitiveLong given Integer 5 throws "Bad
     * input data" rather than widening to 5L, and null throws the same way.
     */
    static private boolean getPrimitiveBoolean(Object value) throws Exception {
        if (! (value instanceof Boolean)) {
            throw new Exception("Bad input data");
        }
        return (Boolean) value;
    }

    static private int getPrimitiveInt(Object value) throws Exception {
        if (! (value instanceof Integer)) {
            throw new Exception("Bad input data");
        }
        return (Integer) value;
    }

    static private long getPrimitiveLong(Object value) throws Exception {
        if (! (value instanceof Long)) {
            throw new Exception("Bad input data");
        }
        return (Long) value;
    }

    static public native Object native1(int command, Object response);

    static public native Object native2(
            int command, String sUrl, String stringKey, String stringValue, String stringTitle, String title, Object result);

    static public native Object native3(
            int command, String headers, String body, String sUrl, String customHeaders, String title,
            String contentType, long numBytes, int totalAttempts, int currentAttempt, Object callback);

    static public native Object native4(
            int command, String ContentType, String customHeaders, String path, String url,
            Object[] headers, Object result);

    static public native Object native5(int command, long[] code, Object error);

    static public native Object native6(
            int command, Object[] strings, int length, Object array_of_objects);

    static private Object s_getDeviceGuid(Object androidContext) {
        if (! (androidContext instanceof Context)) {
            return new LslResult(LslError.badInput, null);
        }

        try {
            // If ANDROID_ID comes back null, isEmpty throws NullPointerException, which the catch
            // turns into guidUnavailable, the same code as an empty ID. A value such as "a1b2c3"
            // is returned upper-cased as "A1B2C3".
            String android_id = Settings.Secure.getString(((Context) androidContext)
                    .getContentResolver(), Settings.Secure.ANDROID_ID);

            if (android_id.isEmpty()) {
                return new LslResult(LslError.guidUnavailable, null);
            }

            android_id = android_id.toUpperCase();
            return new LslResult(LslError.success, android_id);
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.guidUnavailable, null);
        }
    }

    static public native void enableExtraLogs(boolean enable);

    static private Object s_sendHttpFileRequest(
            String method,
            String url,
            Object headers,
            String fileFieldName,
            String path,
            String boundary,
            Object requestTag)
    {
        // A null requestTag is rejected as badInput before the headers or the file are examined.
        if (requestTag == null) {
            return new LslResult(LslError.badInput, null);
        }

        try {
            List<Pair<String, String>> headerList = new ArrayList<>();
            if (headers != null) {
                // Headers must be a LabelPair[] or null, where null means no headers. A header
                // whose title or value is null throws NullPointerException, which the outer catch
                // turns into unknownError.
                if (! (headers instanceof LabelPair[])) {
                    return new LslResult(LslError.badInput, null);
                }
                // Headers with an empty name or value are skipped.
                for (LabelPair header: (LabelPair[])headers) {
                    String title = header.title;
                    String value = header.value;
                    if ((! title.isEmpty()) && (! value.isEmpty())) {
                        headerList.add(new Pair<>(header.title, value));
                    }
                }
            }

            Pair<String, String>[] headerArray = headerList.toArray(new Pair[0]);

            OkHttpClient httpClient = LslHttp.httpClient;
            File file = new File(path);
            LslResult result;
            // The file is checked before any request is built, so a missing or unreadable path
            // returns fileNotFound without contacting the server.
            if (file.canRead()) {
                Request httpRequest;
                try {
                    // If building the multipart body or the request fails, httpRequest stays null
                    // and is still passed to LslHttp.execute, so how that failure is reported
                    // depends on execute.
                    httpRequest = LslHttp.buildRequest(method, url, headerArray,
                            LslHttp.buildMultipartBody(boundary, file, fileFieldName));
                } catch (Exception e) {
                    httpRequest = null;
                }

                result = LslHttp.execute(httpRequest);
            } else {
                result = new LslResult(LslError.fileNotFound, null);
            }
            return result;
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.unknownError, null);
        }
    }

    /**
     * Header handling and the requestTag check match s_sendHttpFileRequest, but the body is the
     * data string.
     */
    static private Object s_sendHttpRequest(
            String method,
            String url,
            Object headers,
            String data,
            Object requestTag)
    {
        if (requestTag == null) {
            return new LslResult(LslError.badInput, null);
        }

        try {
            List<Pair<String, String>> headerList = new ArrayList<>();
            if (headers != null) {
                if (! (headers instanceof LabelPair[])) {
                    return new LslResult(LslError.badInput, null);
                }
                // Headers with an empty name or value are skipped.
                for (LabelPair header: (LabelPair[])headers) {
                    String title = header.title;
                    String value = header.value;
                    if ((! title.isEmpty()) && (! value.isEmpty())) {
                        headerList.add(new Pair<>(header.title, value));
                    }
                }
            }

            Pair<String, String>[] headerArray = headerList.toArray(new Pair[0]);

            OkHttpClient httpClient = LslHttp.httpClient;
            Request httpRequest;
            try {
                // An empty GET body is sent as no body at all.
                if ("GET".equalsIgnoreCase(method) && "".equals(data)) {
                    data = null;
                }
                // A null media type gives the body no Content-Type of its own. The method test
                // ignores case, so "get" with "" sends no body, while "POST" with "" sends a
                // zero-length body.
                httpRequest = LslHttp.buildRequest(method, url, headerArray, data == null ? null :
                        RequestBody.create(data, null));
            } catch (Exception e) {
                httpRequest = null;
            }

            return LslHttp.execute(httpRequest);
        } catch (Exception e) {
            Log.w("LSL", e);
            return new LslResult(LslError.unknownError, null);
        }
    }

    private static Object createLslStatus(int error, Object result) {
        LslResult lslResult = new LslResult(error, result);
        return lslResult;
    }

    /**
     * Length 0 gives null instead of an empty array, which addNameValuePair accepts as a no-op; a
     * negative length throws NegativeArraySizeException.
     */
    private static Object createNameValuePairArray(int length) {
        if (length == 0) {
            return null;
        }

        return new LabelPair[length];
    }

    /**
     * Same length-0 rule as createNameValuePairArray, here with ArticleEntry elements whose slots
     * start null.
     */
    private static Object createLicenseStatusArray(int length) {
        if (length == 0) {
            return null;
        }

        return new ArticleEntry[length];
    }

    static private Object createCustomerInfo(
            String customerId,
            String startDate,
            String endDate)
    {
        return new SourceWrapper(21);
    }

    static private Object createProductUpdateInfo(
            String productUrl,
            String id,
            String creationDate,
            String releaseDate)
    {
        return new AboutManagerHolder(11);
    }

    static private Object createIntegerObject(int value) {
        return new Integer(value);
    }
}
