/*
 * Builds AWS Signature Version 4 Authorization headers for a request described by method, URL,
 * header map and payload hash. buildAuthorizationHeader calls signedHeaders and computeSignature.
 * computeSignature builds the canonical request from canonicalUri, canonicalQueryString,
 * canonicalHeaders and signedHeaders, hashes it inside stringToSign, derives a per-day key in
 * signingKey and HMACs the string to sign with that key. The same Date must go to amzDate for the
 * X-Amz-Date header and to the signing calls, because both the scope date and the timestamp are
 * taken from it. The two shared DateFormat fields are set to UTC once, in the static block.
 */
package com.galmefen.user_core_manager;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements AWS Signature version 4
 */
class AwsSigner {

    /**
     * Full timestamp used as the second line of the string to sign; the literal T and Z are quoted
     * so only the digits vary.
     */
    private static final DateFormat AMZ_DATE_FORMAT = // 20120215T184800Z
            new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
    /**
     * Day-only stamp used in the credential scope and as the first HMAC input of signingKey.
     */
    private static final DateFormat DATE_STAMP_FORMAT = // 20120215
            new SimpleDateFormat("yyyyMMdd", Locale.US);

    static {
        // Without UTC both formats would use the device time zone, so the date and time would not
        // match what the server computes from the same instant.
        AMZ_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        DATE_STAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Lowercase digits give lowercase hex for hashes and signatures; uriEncode upper-cases them
     * for percent escapes.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Hex SHA-256 of the UTF-8 bytes; sha256Hex("") is the payload hash for a request with no
     * body.
     */
    static String sha256Hex(String data) {
        return toHex(sha256(data));
    }

    static String buildAuthorizationHeader(final String accessKeyId,
                                           final String secretAccessKey,
                                           final Date ts,
                                           final String awsRegion,
                                           final String apc,
                                           final String httpMethod,
                                           final URL request,
                                           final Map<String, String> headers,
                                           final String payloadHash) {

        // Result has the shape AWS4-HMAC-SHA256
        // Credential=KEY/20120215/region/service/aws4_request,SignedHeaders=host;x-amz-date,Signature=
        // followed by 64 hex chars; this scope must match the one stringToSign builds from the
        // same ts, region and apc.
        return "AWS4-HMAC-SHA256"
                + " Credential=" + accessKeyId + "/" + DATE_STAMP_FORMAT.format(ts) + "/" + awsRegion + "/" + apc + "/aws4_request"
                + "," + "SignedHeaders=" + signedHeaders(headers)
                + ",Signature=" + computeSignature(secretAccessKey, ts, awsRegion, apc, httpMethod, request, headers, payloadHash);
    }

    /*
    Canonical request: method, URI, query string, headers, signed headers
    and payload hash, one per line
     */
    static String buildCanonicalRequest(final String httpMethod,
                                        final URL requestUrl,
                                        final Map<String, String> headers,
                                        final String payloadHash) {

        // canonicalHeaders ends every header line with a newline, so together with the separator
        // added here an empty line sits between the headers and the signed header list.
        return httpMethod + '\n'
                + canonicalUri(requestUrl) + '\n'
                + canonicalQueryString(requestUrl) + '\n'
                + canonicalHeaders(requestUrl, headers) + '\n'
                + signedHeaders(headers) + '\n'
                + payloadHash;
    }

    static String computeSignature(final String secretAccessKey,
                                   final Date ts,
                                   final String awsRegion,
                                   final String apc,
                                   final String httpMethod,
                                   final URL request,
                                   final Map<String, String> headers,
                                   final String payloadHash) {
        // The signature is HMAC-SHA256 of the string to sign under the derived key, rendered as 64
        // lowercase hex characters.
        String s2s = stringToSign(ts, awsRegion, apc,
                buildCanonicalRequest(httpMethod, request, headers, payloadHash));
        byte[] signingKey = signingKey(secretAccessKey, ts, awsRegion, apc);
        byte[] sig = hmacSha256(signingKey, s2s);
        return toHex(sig);
    }

    /*
     Encode according to RFC 3986
     */
    private static String uriEncode(final String value, final boolean isCanonicalQueryString) {
        // Letters, digits and _ - ~ . pass through unchanged; any other char is UTF-8 encoded and
        // each byte becomes %XY with uppercase hex, e.g. a space gives %20 and é (bytes C3 A9)
        // gives %C3%A9.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') ||
                    ch == '_' || ch == '-' || ch == '~' || ch == '.') {
                out.append(ch);
            } else if (ch == '/') {
                // Slashes separate path segments and stay literal in the URI, but inside query
                // keys and values they become %2F.
                out.append(isCanonicalQueryString ? "%2F" : ch);
            } else {
                byte[] vals = Character.toString(ch).getBytes(StandardCharsets.UTF_8);
                for (int k = 0; k < vals.length; ++k) {
                    int l = vals[k] & 0xff;
                    out.append('%');
                    out.append(Character.toUpperCase(HEX_DIGITS[l >>> 4]));
                    out.append(Character.toUpperCase(HEX_DIGITS[l & 0xf]));
                }
            }
        }
        return out.toString();
    }

    private static String canonicalUri(URL uri) {
        try {
            String path = uri.getPath();
            if (path.isEmpty()) {
                path = "/";
            }
            // Decoding first keeps an already escaped path from being escaped twice: /a%20b
            // decodes to /a b and re-encodes to /a%20b. URLDecoder also turns + into a space,
            // which is then encoded as %20.
            path = URLDecoder.decode(path, "UTF-8");
            return uriEncode(path, false);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this only wraps a checked
            // exception.
            throw new UnsupportedOperationException(e);
        }
    }

    private static String canonicalHeaders(final URL requestUrl, final Map<String, String> headers) {
        StringBuilder out = new StringBuilder();
        // The TreeMap sorts by lowercased name; two names differing only in case collapse into one
        // entry, and the one iterated last wins.
        TreeMap<String, String> tm = new TreeMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            tm.put(toLowerCaseUs(entry.getKey()), trimValue(entry.getValue()));
        }
        // The host is taken from the URL only when the caller's map lacks it, so an explicit Host
        // header takes precedence.
        if (!tm.containsKey("host")) {
            String host = trimValue(requestUrl.getHost());
            tm.put("host", host);
        }
        for (Map.Entry<String, String> entry : tm.entrySet()) {
            out.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
        }
        return out.toString();
    }

    // 20120215T184800Z
    static String amzDate(final Date ts) {
        return AMZ_DATE_FORMAT.format(ts);
    }

    static String stringToSign(final Date ts,
                               final String awsRegion,
                               final String apc,
                               final String canonicalRequest) {
        /*
        Canonical request is hashed before making a signature
         */
        byte[] hash;
        hash = sha256(canonicalRequest);

        String timeStamp = amzDate(ts); // shall be the same as value of x-amz-date header
        String credentialScope = DATE_STAMP_FORMAT.format(ts) + '/' + awsRegion + '/' + apc + "/aws4_request";
        // Four lines: algorithm, timestamp, credential scope and the hex SHA-256 of the canonical
        // request.
        return "AWS4-HMAC-SHA256" + '\n'
                + timeStamp + '\n'
                + credentialScope + '\n'
                + toHex(hash);
    }

    private static String signedHeaders(Map<String, String> headers) {
        StringBuilder out = new StringBuilder();
        // The sorted set lowercases and deduplicates names, e.g. {X-Api-Key, X-Amz-Date} becomes
        // host;x-amz-date;x-api-key.
        final Set<String> s = new TreeSet<>();
        for (String name : headers.keySet()) {
            s.add(toLowerCaseUs(name));
        }
        s.add("host"); // host is always part of the canonical headers
        for (String name : s) {
            out.append(name).append(';');
        }
        // Drops the trailing semicolon; since host is always added, the builder is never empty
        // here.
        if (out.length() > 0) {
            out.setLength(out.length() - 1);
        }
        return out.toString();
    }

    static String toHex(byte[] data) {
        // Two hex chars per byte, high nibble first: byte 0xAB gives "ab".
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xff;
            out[2 * i] = HEX_DIGITS[b >>> 4];
            out[2 * i + 1] = HEX_DIGITS[b & 0xf];
        }
        return new String(out);
    }

    static byte[] signingKey(String key, Date ts, String awsRegion, String apc) {
        // The key chain starts from AWS4 prefixed to the secret; each HMAC result keys the next
        // one, over the date stamp, region, service name and the literal aws4_request.
        byte[] k_date = ("AWS4" + key).getBytes(StandardCharsets.UTF_8);
        byte[] k_region;
        byte[] k_service;
        byte[] k_signing;

        k_date = hmacSha256(k_date, DATE_STAMP_FORMAT.format(ts));
        k_region = hmacSha256(k_date, awsRegion);
        k_service = hmacSha256(k_region, apc);
        k_signing = hmacSha256(k_service, "aws4_request");
        return k_signing;
    }

    private static byte[] hmacSha256(byte[] key, String value) {
        try {
            // A new Mac per call means no mutable state is shared between calls.
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(value.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    private static String toLowerCaseUs(String str) {
        return str.toLowerCase(Locale.US);
    }

    private static String canonicalQueryString(final URL requestUrl) {
        try {
            final StringBuilder out = new StringBuilder();
            final TreeMap<String, String> tm = new TreeMap<>();
            // getQuery returns the raw, still-escaped query, or null when the URL has none, which
            // yields an empty canonical query string.
            final String query = requestUrl.getQuery();
            String key;
            String value;

            if (null != query) {
                // Each pair is decoded and then re-encoded, so differently escaped input gives one
                // canonical form: a+b=c%2Fd becomes a%20b=c%2Fd.
                for (String topair : query.split("&")) {
                    final int delimIdx = topair.indexOf('=');
                    if (delimIdx >= 0) {
                        key = URLDecoder.decode(topair.substring(0, delimIdx), "UTF-8");
                        value = URLDecoder.decode(topair.substring(delimIdx + 1), "UTF-8");
                    } else {
                        key = URLDecoder.decode(topair, "UTF-8");
                        // A bare key such as flag is signed as flag= with an empty value.
                        value = "";
                    }
                    key = uriEncode(key, true);
                    value = uriEncode(value, true);
                    // Entries are sorted by encoded key; a repeated key keeps only its last value.
                    tm.put(key, value);
                }
            }

            for (Map.Entry<String, String> pair : tm.entrySet()) {
                out.append(pair.getKey()).append('=').append(pair.getValue()).append('&');
            }
            // Removes the final ampersand; an empty query stays an empty string.
            if (out.length() > 0) {
                out.setLength(out.length() - 1);
            }
            return out.toString();
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    private static byte[] sha256(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data.getBytes(StandardCharsets.UTF_8));
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    private static String trimValue(String str) {
        // Trims only leading and trailing whitespace; a null value throws NullPointerException.
        return str.trim();
    }
}
