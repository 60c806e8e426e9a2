package verification;

import android.util.Base64;

import com.auth0.android.Auth0Exception;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.SignatureException;
import java.util.List;

/**
 * Checks the signature of a JSON Web Token (header.payload.signature) with the signature object it
 * is given, for the algorithms it supports.
 */
public final class SignatureVerifier {
    public final List<String> supportedAlgorithms;
    /**
     * Initialised for verifying with the signer's public key.
     */
    public Signature signature;

    public SignatureVerifier(List<String> supportedAlgorithms) {
        this.supportedAlgorithms = supportedAlgorithms;
    }

    /**
     * @param parts the token's three parts
     */
    public void verify(String[] parts) {
        if (signature == null || parts.length != 3) {
            throw new Auth0Exception("Invalid ID token signature.", null);
        }
        try {
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!signature.verify(Base64.decode(parts[2], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING))) {
                throw new Auth0Exception("Invalid ID token signature.", null);
            }
        } catch (SignatureException | IllegalArgumentException e) {
            throw new Auth0Exception("Invalid ID token signature.", e);
        }
    }
}
