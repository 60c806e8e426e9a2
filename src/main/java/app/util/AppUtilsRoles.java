/*
 * Holds four independent routines that share no state. logEvent copies a messaging intent's
 * campaign extras into a Bundle and hands it to the analytics component under the origin "fcm".
 * createComponent builds a component providing VersionInfo for a name and tag. getBehavior answers
 * every alias with one default. verifyIdToken checks a parsed ID token against validation options
 * and throws a typed exception at the first failed check, returning normally only when every check
 * passes.
 */
package app.util;
/*
 * Roles of AppUtils that nothing in the program constructs or calls, moved aside verbatim; left
 * out of the build (README): the Firebase Messaging event log, the Firebase library-version
 * component, the unidentified BehaviorProvider, and the Auth0 ID-token verifier, which read the
 * libraries' internal members. (scheduleTrialNotification is back in AppUtils.)
 */

import app.analytics.AnalyticsInterop;
import app.behavior.Behavior;
import app.behavior.BehaviorProvider;
import app.behaviordefaults.BehaviorDefaults;
import app.component.Component;
import app.core.AppInstance;
import app.factory.ComponentFactory;
import app.ipc.MessageFormatter;
import kotlin.Unit;
import com.google.firebase.messaging.NotificationParams;
import app.parcel.Preconditions;
import app.token.AudienceMismatchException;
import app.token.AuthorizedPartyMismatchException;
import app.token.ExpiredTokenException;
import app.token.IssuerMismatchException;
import app.token.MaxAgeExceededException;
import app.token.MissingAudienceException;
import app.token.MissingAuthTimeException;
import app.token.MissingAuthorizedPartyException;
import app.token.MissingExpirationException;
import app.token.MissingIssuedAtException;
import app.token.MissingIssuerException;
import app.token.MissingNonceException;
import app.token.MissingOrganizationException;
import app.token.MissingSubjectException;
import app.token.NonceMismatchException;
import app.token.OrganizationMismatchException;
import app.token.SignatureVerifierMissingException;
import app.token.TokenSignatureVerifier;
import app.token.TokenValidationOptions;
import app.token.UnsupportedAlgorithmException;
import app.version.VersionEntry;
import app.version.VersionInfo;
import android.util.Log;
import com.auth0.android.request.internal.Jwt;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import locale.LocaleUtils;
import app.trial4.TrialItem;
import android.app.AlarmManager;
import android.app.PendingIntent;
import com.torvibex.tcplugins_ntfs_ro.trial.notification.TrialNotificationService;
import com.torvibex.tcplugins_ntfs_ro.trial.notification.TrialReceiver;
import java.text.DateFormat;
import java.util.Date;
import logging.LogHelper;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public class AppUtilsRoles implements BehaviorProvider {
    /**
     * Each extra is copied only when present; campaign id and name are kept even when empty, while
     * label and channel are skipped when empty, since TextUtils.isEmpty treats null and "" alike.
     */
    public static void logEvent(Intent intent, String str) {
        Bundle bundle = new Bundle();
        String stringExtra = intent.getStringExtra("google.c.a.c_id");
        if (stringExtra != null) {
            bundle.putString("_nmid", stringExtra);
        }
        String stringExtra2 = intent.getStringExtra("google.c.a.c_l");
        if (stringExtra2 != null) {
            bundle.putString("_nmn", stringExtra2);
        }
        String stringExtra3 = intent.getStringExtra("google.c.a.m_l");
        if (!TextUtils.isEmpty(stringExtra3)) {
            bundle.putString("label", stringExtra3);
        }
        String stringExtra4 = intent.getStringExtra("google.c.a.m_c");
        if (!TextUtils.isEmpty(stringExtra4)) {
            bundle.putString("message_channel", stringExtra4);
        }
        String stringExtra5 = intent.getStringExtra("from");
        String str2 = null;
        // Only a sender that starts with "/topics/" is forwarded; for example, "/topics/news" is
        // kept while a plain sender id is dropped.
        if (stringExtra5 != null && stringExtra5.startsWith("/topics/")) {
            str2 = stringExtra5;
        }
        if (str2 != null) {
            bundle.putString("_nt", str2);
        }
        if (intent.hasExtra("google.c.a.ts")) {
            // These extras arrive as strings; a value that Integer.parseInt rejects, such as "12a"
            // or one beyond the int range, is logged and its key left out, and the event is still
            // sent.
            try {
                bundle.putInt("_nmt", Integer.parseInt(intent.getStringExtra("google.c.a.ts")));
            } catch (NumberFormatException e) {
                Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e);
            }
        }
        if (intent.hasExtra("google.c.a.udt")) {
            try {
                bundle.putInt("_ndt", Integer.parseInt(intent.getStringExtra("google.c.a.udt")));
            } catch (NumberFormatException e2) {
                Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e2);
            }
        }
        if ("_nr".equals(str) || "_nf".equals(str)) {
            // Only the "_nr" and "_nf" events get this key: "display" when the extras pass
            // NotificationParams.isNotification, otherwise "data", which includes an intent with
            // no extras.
            bundle.putString("_nmc", intent.getExtras() != null && NotificationParams.isNotification(intent.getExtras()) ? "display" : "data");
        }
        // Level 3 is Log.DEBUG. The 22 extra characters reserved in the builder are the lengths of
        // "Sending event=" (14) and " params=" (8).
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            String valueOf = String.valueOf(bundle);
            StringBuilder sb = new StringBuilder(valueOf.length() + str.length() + 22);
            sb.append("Sending event=");
            sb.append(str);
            sb.append(" params=");
            sb.append(valueOf);
            Log.d("FirebaseMessaging", sb.toString());
        }
        AppInstance appInstance = AppInstance.getInstance();
        appInstance.ensureActive();
        AnalyticsInterop analytics = (AnalyticsInterop) appInstance.components.get(AnalyticsInterop.class);
        // Without the analytics component the event is dropped after a warning; nothing is thrown
        // to the caller.
        if (analytics != null) {
            analytics.logEvent("fcm", str, bundle);
        } else {
            Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing");
        }
    }

    /**
     * Because interfaces is empty, the loop and addAll add nothing, so the component provides
     * VersionInfo alone; its factory is built from the name and tag.
     */
    public static Component createComponent(String componentName, String tag) {
        VersionEntry versionEntry = new VersionEntry(componentName, tag);
        Class[] interfaces = new Class[0];
        HashSet providedInterfaces = new HashSet<>();
        HashSet dependencies = new HashSet<>();
        HashSet publishedEvents = new HashSet<>();
        providedInterfaces.add(VersionInfo.class);
        for (Class interfaceClass : interfaces) {
            Preconditions.checkNotNull(interfaceClass, "Null interface");
        }
        Collections.addAll(providedInterfaces, interfaces);
        ComponentFactory factory = new ComponentFactory(versionEntry);
        // The sets are passed as new HashSet copies, so the component does not share the local
        // sets.
        return new Component<>(new HashSet(providedInterfaces), new HashSet(dependencies), 0, 1, factory, publishedEvents);
    }

    /**
     * Returns BehaviorDefaults.DEFAULT for any alias, null included.
     */
    @Override
    public Behavior getBehavior(String alias) {
        return BehaviorDefaults.DEFAULT;
    }

    /**
     * Checks run in a fixed order: algorithm and signature, issuer, subject, audience, expiry,
     * issued-at, then nonce and organization when the options set them, authorized party when
     * there are several audiences, and auth time when a max age is set.
     */
    public static void verifyIdToken(Jwt jwt, TokenValidationOptions parameterValues) {
        Unit verified;
        String obj;
        Intrinsics.checkNotNullParameter(jwt, "token");
        TokenSignatureVerifier verifier = parameterValues.signatureVerifier;
        if (verifier != null) {
            List<String> expected = verifier.supportedAlgorithms;
            String actual = jwt.d;
            // An algorithm outside the verifier's list is rejected, and "none" is rejected in any
            // letter case even when the list contains it.
            if (!expected.contains(actual) || "none".equalsIgnoreCase(actual)) {
                Intrinsics.checkNotNullParameter(actual, "tokenAlgorithm");
                // A one-entry list names that algorithm, as in "signed with RS256."; a longer list
                // is printed whole, as in "any of [RS256, HS256]."
                if (expected.size() == 1) {
                    StringBuilder sb = MessageFormatter.builderOf("Signature algorithm of \"", actual, "\" is not supported. Expected the ID token to be signed with ");
                    sb.append(expected.get(0));
                    sb.append('.');
                    obj = sb.toString();
                } else {
                    obj = "Signature algorithm of \"" + actual + "\" is not supported. Expected the ID token to be signed with any of " + expected + '.';
                }
                throw new UnsupportedAlgorithmException(obj, null);
            }
            // The signature is verified before any claim is read; whatever verify throws is not
            // caught here.
            verifier.verify(jwt.c);
            verified = Unit.INSTANCE;
        } else {
            verified = null;
        }
        // verified stays null only when the options have no signature verifier, so that case fails
        // before any claim is checked.
        if (verified == null) {
            throw new SignatureVerifierMissingException("Signature Verifier should not be null", null);
        }
        String iss = jwt.g;
        if (TextUtils.isEmpty(iss)) {
            throw new MissingIssuerException("Issuer (iss) claim must be a string present in the ID token", null);
        }
        String a = parameterValues.issuer;
        // Intrinsics.areEqual handles null, so a null issuer in the options never matches the
        // non-empty token issuer.
        if (!Intrinsics.areEqual(iss, a)) {
            throw new IssuerMismatchException("Issuer (iss) claim mismatch in the ID token, expected \"" + a + "\", found \"" + iss + "\"", null);
        }
        String sub = jwt.f;
        if (TextUtils.isEmpty(sub)) {
            throw new MissingSubjectException("Subject (sub) claim must be a string present in the ID token", null);
        }
        List aud = jwt.n;
        if (aud.isEmpty()) {
            throw new MissingAudienceException("Audience (aud) claim must be a string or array of strings present in the ID token", null);
        }
        String clientId = parameterValues.audience;
        // The client id must be one of the audience entries; for example, aud [app, api] with
        // audience app passes here, but it still needs a matching azp below because there are two
        // entries.
        if (!aud.contains(clientId)) {
            throw new AudienceMismatchException("Audience (aud) claim mismatch in the ID token; expected \"" + clientId + "\" but was not one of \"" + aud + '\"', null);
        }
        Calendar calendar = Calendar.getInstance();
        // A clock set in the options replaces the current time, so every time check compares
        // against that fixed instant.
        Date now = parameterValues.clock;
        if (now == null) {
            now = calendar.getTime();
        }
        Integer num = parameterValues.leeway;
        int leewaySeconds = num != null ? num.intValue() : 60;
        Date exp = jwt.k;
        if (exp == null) {
            throw new MissingExpirationException("Expiration Time (exp) claim must be a number present in the ID token", null);
        }
        calendar.setTime(exp);
        // Field 13 is Calendar.SECOND. Leeway defaults to 60 seconds, so an exp at epoch second
        // 1000 is accepted until now passes second 1060.
        calendar.add(13, leewaySeconds);
        Date expirationDateWithClockSkew = calendar.getTime();
        if (now.after(expirationDateWithClockSkew)) {
            // getTime() is in milliseconds, so dividing by 1000 prints epoch seconds in the
            // message.
            throw new ExpiredTokenException("Expiration Time (exp) claim error in the ID token; current time (" + (now.getTime() / 1000) + ") is after expiration time (" + (expirationDateWithClockSkew.getTime() / 1000) + ')', null);
        }
        Date iat = jwt.j;
        // iat only has to be present; its value is never compared with now.
        if (iat == null) {
            throw new MissingIssuedAtException("Issued At (iat) claim must be a number present in the ID token", null);
        }
        String nonce = parameterValues.nonce;
        // When the options set a nonce, the token must carry a non-empty, equal nonce; the
        // organization check below follows the same rule.
        if (nonce != null) {
            String nonce2 = jwt.h;
            if (TextUtils.isEmpty(nonce2)) {
                throw new MissingNonceException("Nonce (nonce) claim must be a string present in the ID token", null);
            }
            if (!Intrinsics.areEqual(nonce, nonce2)) {
                throw new NonceMismatchException("Nonce (nonce) claim mismatch in the ID token; expected \"" + nonce + "\", found \"" + nonce2 + '\"', null);
            }
        }
        String orgId = parameterValues.organization;
        if (orgId != null) {
            String orgId2 = jwt.i;
            if (TextUtils.isEmpty(orgId2)) {
                throw new MissingOrganizationException("Organization Id (org_id) claim must be a string present in the ID token", null);
            }
            if (!Intrinsics.areEqual(orgId, orgId2)) {
                throw new OrganizationMismatchException("Organization Id (org_id) claim mismatch in the ID token; expected \"" + orgId + "\", found \"" + orgId2 + '\"', null);
            }
        }
        // azp is required only when there is more than one audience entry, and then it must equal
        // the client id.
        if (aud.size() > 1) {
            String azp = jwt.l;
            if (TextUtils.isEmpty(azp)) {
                throw new MissingAuthorizedPartyException("Authorized Party (azp) claim must be a string present in the ID token when Audience (aud) claim has multiple values", null);
            }
            if (!Intrinsics.areEqual(clientId, azp)) {
                throw new AuthorizedPartyMismatchException("Authorized Party (azp) claim mismatch in the ID token; expected \"" + clientId + "\", found \"" + azp + '\"', null);
            }
        }
        Integer maxAge = parameterValues.maxAge;
        if (maxAge != null) {
            Date authTime = jwt.m;
            if (authTime == null) {
                throw new MissingAuthTimeException("Authentication Time (auth_time) claim must be a number present in the ID token when Max Age (max_age) is specified", null);
            }
            // The same calendar is reset to the auth time, then max age and leeway are added as
            // seconds; for example, auth at second 1000 with maxAge 3600 and leeway 60 fails once
            // now is after second 4660.
            calendar.setTime(authTime);
            calendar.add(13, maxAge);
            calendar.add(13, leewaySeconds);
            Date authTimeWithClockSkew = calendar.getTime();
            if (now.after(authTimeWithClockSkew)) {
                throw new MaxAgeExceededException("Authentication Time (auth_time) claim in the ID token indicates that too much time has passed since the last end-user authentication. Current time (" + (now.getTime() / 1000) + ") is after last auth at (" + (authTimeWithClockSkew.getTime() / 1000) + ')', null);
            }
        }
    }

}
