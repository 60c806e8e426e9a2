package app.license;
/*
 * The role R8 merged into app.license.LicenseVerifier that nothing in the app creates or calls:
 * Auth0's key callback, which builds the library's package-private asymmetric signature verifier
 * for a fetched public key (first holds the callback, second the key id). It needs that library
 * internal, so this file stays out of the build (README); LicenseVerifier keeps the roles the app
 * uses.
 */

import com.galmefen.dictionary_manager.Callback;

import errors.CallbackError;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Collections;
import java.util.Map;

import verification.KeyUnavailableError;
import verification.SignatureVerifier;

public final class LicenseVerifierRoles implements Callback {
    public Object first;
    public Object second;

    /**
     * Expects the first field to be a Callback and the second a key id, and the result to map key
     * ids to public keys.
     */
    @Override
    public void onSuccess(Object result) {
        Map keys = (Map) result;
        Callback callback = (Callback) this.first;
        String keyId = (String) this.second;
        PublicKey key = (PublicKey) keys.get(keyId);
        try {
            SignatureVerifier verifier = new SignatureVerifier(Collections.singletonList("RS256"));
            try {
                verifier.signature = Signature.getInstance("SHA256withRSA");
                verifier.signature.initVerify(key);
            } catch (NoSuchAlgorithmException ignored) {
                // the verifier is passed on without a signature
            }
            callback.onSuccess(verifier);
        } catch (InvalidKeyException e) {
            callback.onFailure(new KeyUnavailableError(keyId));
        }
    }

    /**
     * The incoming error is not passed on; the callback always gets a KeyUnavailableError for the
     * stored key id.
     */
    @Override
    public void onFailure(CallbackError error) {
        KeyUnavailableError keyError = new KeyUnavailableError((String) second);
        ((Callback) first).onFailure(keyError);
    }
}
