/*
 * Keeps features whose trial has ended from being offered again. Helpers here decode and AES-CBC
 * decrypt a hex string, build a salt, and compute a salted MD5 hex digest. TrialFeatureManager
 * uses them to recover a stored user id, chooses a per-user trial preference file from it, and
 * records the features whose end date has passed. DelegatingFeatureCallbacks wraps every manager
 * it creates in that class. HiddenFeatureDelegate, handed out by the manager, refuses to start
 * trials for the recorded features, and the set it checks is the one the manager built once at
 * construction.
 */
package app.trial;

import app.async.CallbackForwarder;
import app.async.LicenseWaiter;

import trial.ui.TrialDelegate;
import trial.ui.NorviVia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.ProductCallbackAdapter;
import com.galmefen.dictionary_manager.ProfileSyncCallback;
import com.galmefen.dictionary_manager.FeatureName;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
  public static String toHex(byte[] data) {
    // Pads with leading zeros to two hex digits per byte, and BigInteger with signum 1 treats the
    // bytes as unsigned. For example, {0x00, 0x0f} gives the format %04x and the result 000f.
    String fmt = "%0" + (data.length * 2) + "x";
    return String.format(fmt, new BigInteger(1, data));
  }

  public static String decryptAes(String encryptedStr, String key, String salt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    byte[] encrypted;
    int len = encryptedStr.length();
    if(len == 0) {
      encrypted = new byte[0];
    } else {
      len = encryptedStr.length();
      encrypted = new byte[len / 2];

      for(int i = 0; i < len; i += 2) {
        // Each pair of hex digits becomes one byte, high digit first; for example, 3f gives 0x3f.
        // The input must have an even length, or the last pair reads past the end and throws.
        encrypted[i / 2] = (byte)((Character.digit(encryptedStr.charAt(i), 16) << 4) + Character.digit(encryptedStr.charAt(i + 1), 16));
      }
    }

    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    // Mode 2 is Cipher.DECRYPT_MODE. The key's UTF-8 bytes must be a valid AES key length and the
    // salt's UTF-8 bytes must be exactly 16 for the IV, or init throws.
    cipher.init(2, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(salt.getBytes(StandardCharsets.UTF_8)));
    return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
  }

  public static String buildSalt(String salt) {
    String result = null;
    // A null salt or one shorter than 12 characters gives null, which makes the caller skip
    // decryption.
    if(salt != null && salt.length() >= 12) {
      salt = salt.substring(salt.length() - 12, salt.length());
      // Only the last 12 characters are used, and they decode to at most 9 bytes. They are
      // appended after a fixed decoded prefix and the digits 715.
      result = new String(Base64.decode("amVyaHE=", Base64.DEFAULT), StandardCharsets.UTF_8) + "715" + new String(Base64.decode(salt, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
    return result;
  }

  public static String md5Hash(String key) throws Exception {
    try {
      // A fixed suffix is appended before hashing. getBytes without a charset uses the platform
      // default encoding.
      String extendedKey = key + "{4f8202ccd76210b47b40627c621daa56}";
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.reset();
      // The 16-byte digest becomes a 32-digit lowercase hex string through toHex.
      return toHex(digest.digest(extendedKey.getBytes()));
    } catch (NoSuchAlgorithmException e) {
      throw new Exception("MD5 algorithm not supported", e);
    } catch (Exception e) {
      // Every failure, not only a missing algorithm, is rethrown as a checked Exception; the
      // caller in TrialFeatureManager then falls back to hashCode.
      throw new Exception("General exception", e);
    }
  }

  /**
   * Forwards every callback to the wrapped callback unchanged except createManager. That method
   * wraps the manager the delegate creates in a TrialFeatureManager for the same context, so each
   * manager obtained here applies the stored trial end dates.
   */
  public static final class DelegatingFeatureCallbacks implements NorviVia.ManagerCallback {
    public final NorviVia.ManagerCallback delegate;

    public DelegatingFeatureCallbacks(NorviVia.ManagerCallback delegate) {
      this.delegate = delegate;
    }

    @Override
    public void onStarted() {
      this.delegate.onStarted();
    }

    @Override
    public void onStopped() {
      this.delegate.onStopped();
    }

    @Override
    public void onTrialReady(FeatureName feature, text.TextProvider textProviders, int requestCode, Long trialCompleteDate) {
      this.delegate.onTrialReady(feature, textProviders, requestCode, trialCompleteDate);
    }

    @Override
    public void onNotificationCreated(Class activityClass, Bitmap bitmap) {
      this.delegate.onNotificationCreated(activityClass, bitmap);
    }

    @Override
    public void onError(LicenseWaiter exception) {
      this.delegate.onError(exception);
    }

    @Override
    public NorviVia createManager(Context context) {
      NorviVia manager = this.delegate.createManager(context);
      return new TrialFeatureManager(context, manager);
    }
  }

  /**
   * Wraps another manager and overrides its answers for features named in expiredFeatures. Such
   * features report zero remaining time, not active, no reminder, no notification shown, and all
   * expired. Every other call, and every other feature, goes to the delegate.
   */
  public static final class TrialFeatureManager implements NorviVia {
    public final NorviVia delegate;
    /**
     * Feature names, matched through FeatureName.toString, whose stored end date lay before
     * construction time. The shown code fills this set only in the constructor.
     */
    public final TreeSet expiredFeatures = new TreeSet();

    /**
     * Collects the features whose stored trial end date has passed and removes the stored end dates that still
     * lie in the future.
     */
    public TrialFeatureManager(Context context, NorviVia delegate) {
      this.delegate = delegate;

      String user = null;

      if(context != null) {
        // Any failure while reading or decrypting, such as a bad key or bad padding, is swallowed
        // and leaves user null, so the default file name is used.
        try {
          String userEnc = PreferenceManager.getDefaultSharedPreferences(context).getString("google_id_e", null);
          String decKey = null;

          String version = context.getSharedPreferences("PREFERENCES_TAG_PASSW", 0).getString("PREFS_KEY_PASSW", null);
          // Only the first 16 characters of the stored value are Base64-decoded and joined with a
          // fixed suffix to form the key. A missing or shorter value leaves decKey null, which
          // skips decryption.
          if(version != null && version.length() >= 16) {
            decKey = new String(Base64.decode(version.substring(0, 16), Base64.DEFAULT), StandardCharsets.UTF_8) + new String(Base64.decode("eGdtbA==", Base64.DEFAULT), StandardCharsets.UTF_8);
          }

          String salt = CryptoUtils.buildSalt(context.getSharedPreferences("PREFERENCES_TAG_SALT", 0).getString("PREFS_KEY_SALT", null));
          // Decryption runs only when the encrypted id, the key and the salt are all present.
          if(userEnc != null && decKey != null && salt != null) {
            user = CryptoUtils.decryptAes(userEnc, decKey, salt);
          }
        } catch (Exception ignored) {
        }
      }

      StringBuilder sb = new StringBuilder();
      sb.append("trial_prefs_");
      String postfix;
      // An empty or missing user maps to default. Lower-casing makes the file name the same for
      // any letter case of the user.
      if(TextUtils.isEmpty(user)) {
        postfix = "default";
      } else {
        postfix = user.toLowerCase();
      }

      try {
        postfix = CryptoUtils.md5Hash(postfix);
      } catch (Exception e) {
        // If hashing fails, the String hash code of the name is used instead, so a file name is
        // still produced.
        postfix = Integer.toString(postfix.hashCode());
      }
      sb.append(postfix);

      // The file name is trial_prefs_ followed by the 32-digit MD5 hex of the postfix, which gives
      // each user a separate trial store.
      SharedPreferences trialPrefs = context.getSharedPreferences(sb.toString(), 0);
      if(trialPrefs != null) {
        Map<String, ?> expiredTrialDates = trialPrefs.getAll();
        TreeSet usedKeys = new TreeSet();

        for(Map.Entry<String, ?> entry : expiredTrialDates.entrySet()) {
          if(entry.getKey() != null && entry.getKey().startsWith("trial_end_date_")) {
            // 15 is the length of the trial_end_date_ prefix, so the rest of the key is the
            // feature name; for example, trial_end_date_ocr gives ocr.
            String feature = entry.getKey().substring(15);
            Object timeStampValue = entry.getValue();
            // Entries with an empty feature name or a non-Long value are ignored; they are neither
            // marked nor removed.
            if(!TextUtils.isEmpty(feature) && timeStampValue instanceof Long) {
              long ts = (Long) timeStampValue;
              long currTimeStamp = System.currentTimeMillis();
              // A date equal to the current time counts as not yet passed. Expired keys are kept,
              // so they are found again on the next construction.
              if(ts < currTimeStamp) {
                this.expiredFeatures.add(feature);
              } else {
                usedKeys.add(entry.getKey());
              }
            }
          }
        }

        // The removals are batched into one editor and committed with apply, which writes
        // asynchronously.
        if(!usedKeys.isEmpty()) {
          SharedPreferences.Editor editor = trialPrefs.edit();
          for(Object k : usedKeys) {
            editor.remove((String)k);
          }
          editor.apply();
        }
      }
    }

    @Override
    public long getRemainingTime(FeatureName feature) {
      // For example, if ocr is in expiredFeatures, this returns 0 without asking the delegate.
      return this.expiredFeatures.contains(feature.toString()) ? 0L : this.delegate.getRemainingTime(feature);
    }

    @Override
    public void setNotificationEnabled(Context context, FeatureName feature, boolean disableNotifications) {
      this.delegate.setNotificationEnabled(context, feature, disableNotifications);
    }

    @Override
    public int getType() {
      return this.delegate.getType();
    }

    @Override
    public boolean isNotificationShown(FeatureName feature, int notificationType) {
      return this.expiredFeatures.contains(feature.toString()) ? false : this.delegate.isNotificationShown(feature, notificationType);
    }

    @Override
    public void onResume(Activity activity) {
      this.delegate.onResume(activity);
    }

    @Override
    public TrialDelegate getDelegate(Context context, int requestCode, ProductCallbackAdapter callback) {
      TrialDelegate originalDelegate = this.delegate.getDelegate(context, requestCode, callback);
      // A null result from the delegate is returned unwrapped. Otherwise the wrapper gets this
      // manager's expiredFeatures set, so it blocks trials for the same features.
      return originalDelegate != null ? new HiddenFeatureDelegate(originalDelegate, this.expiredFeatures) : originalDelegate;
    }

    @Override
    public int getRemainingDays(FeatureName feature) {
      // Unlike getRemainingTime, this takes the days from the delegate even for expired features.
      return this.delegate.getRemainingDays(feature);
    }

    @Override
    public void addListener(NorviVia.StateListener listener) {
      this.delegate.addListener(listener);
    }

    @Override
    public FeatureName getFeatureFromIntent(Intent intent) {
      return this.delegate.getFeatureFromIntent(intent);
    }

    @Override
    public void observe(Fragment fragment) {
      this.delegate.observe(fragment);
    }

    @Override
    public boolean isAllExpired(FeatureName feature) {
      return this.expiredFeatures.contains(feature.toString()) ? true : this.delegate.isAllExpired(feature);
    }

    @Override
    public boolean isRemindRequired(FeatureName feature) {
      return this.expiredFeatures.contains(feature.toString()) ? false : this.delegate.isRemindRequired(feature);
    }

    @Override
    public boolean isActive(FeatureName feature) {
      return this.expiredFeatures.contains(feature.toString()) ? false : this.delegate.isActive(feature);
    }
  }

  /**
   * Forwards all calls to the wrapped TrialDelegate except startTrial, which does nothing for
   * features whose name is in hiddenFeatures.
   */
  public static final class HiddenFeatureDelegate implements TrialDelegate {
    public final TrialDelegate delegate;
    public final Set<String> hiddenFeatures;

    /**
     * The set is stored by reference, not copied.
     */
    public HiddenFeatureDelegate(TrialDelegate delegate, TreeSet emptyHiddenFeatures) {
      this.delegate = delegate;
      this.hiddenFeatures = emptyHiddenFeatures;
    }

    @Override
    public void removeTrialListener(TrialDelegate.TrialListener trialListener) {
      this.delegate.removeTrialListener(trialListener);
    }

    @Override
    public void addTrialListener(CallbackForwarder trialListener) {
      this.delegate.addTrialListener(trialListener);
    }

    @Override
    public boolean isBusy() {
      return this.delegate.isBusy();
    }

    @Override
    public void startTrial(Context context, Fragment fragment, FeatureName feature) {
      String featureName = feature.toString();
      // A call for a hidden feature is dropped without any signal to the caller.
      if(!this.hiddenFeatures.contains(featureName)) {
        this.delegate.startTrial(context, fragment, feature);
      }
    }

    @Override
    public void removeSignInListener(TrialDelegate.SignInListener listener) {
      this.delegate.removeSignInListener(listener);
    }

    @Override
    public boolean onRequestPermissionsResult(Context context, Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
      return this.delegate.onRequestPermissionsResult(context, fragment, requestCode, permissions, grantResults);
    }

    @Override
    public void addSignInListener(ProfileSyncCallback callback) {
      this.delegate.addSignInListener(callback);
    }

    @Override
    public boolean onActivityResult(Context context, Fragment fragment, int requestCode, int resultCode, Intent data) {
      return this.delegate.onActivityResult(context, fragment, requestCode, resultCode, data);
    }
  }
}
