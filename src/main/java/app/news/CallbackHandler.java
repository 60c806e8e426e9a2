/*
 * Routes RxJava, LiveData and list-click callbacks into fragments, managers and network loaders.
 * accept handles Consumer events: cancelling favorites loading, the restore-purchases progress
 * dialog, theme switching, preload errors, quiz achievements and quiz text size. apply handles
 * Function steps that fetch licences, a client id or sound data. onChanged and onItemClick never
 * read kind; they always treat target as a dictionary fragment and an article list fragment. A
 * checked exception inside apply leaves it unwrapped through sneakyThrow.
 */
package app.news;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.darkmode.ThemeMode;
import app.auth.AuthSources;
import app.auth.HttpClients;
import auth.UserCoreProperties;
import com.galmefen.dictionary_manager.DictionaryDetailsFragment;
import com.galmefen.engine.rx.Task;
import com.galmefen.engine.rx.preloadedwords.PreloadedFavouritesProvider;
import com.galmefen.engine.rx.preloadedwords.PreloadedWordsKey;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.quiz.AchievementsAdapter;
import com.galmefen.quiz.QuizAchievementsFragment;
import com.galmefen.quiz.QuizListFragment;
import com.galmefen.quiz.QuizMenuAdapter;
import com.galmefen.settings_manager.ChangeThemeActivity;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.CryptoUtils;
import com.galmefen.sound_manager.OnlineSoundLoader;
import com.galmefen.sound_manager.Response;
import com.galmefen.user_core_manager.SilentSignInController;
import app.dictionary.ui.BaseDictionaryFragment;
import app.dictionary.ui.DictionaryEntryAdapter;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.HttpUrl;
import app.article.list2.ArticleListAdapter;
import app.async.SimpleDialogFragment;
import storage.StorageVolumeSet;
import app.ipc.MessageFormatter;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * One class serving several callback interfaces. kind selects the branch and fixes the type target
 * must have; a wrong pairing throws ClassCastException.
 * The kinds nothing in the program constructs (datatransport internals) are in CallbackHandlerRoles.
 */
public final class CallbackHandler implements
        NewsAdapter.AdapterHost,
        Consumer,
        androidx.lifecycle.Observer,
        Function,
        ArticleListAdapter.ItemClickListener {
    /**
     * Chooses the branch in accept and apply; onChanged and onItemClick ignore it.
     */
    public final int kind;
    public final Object target;

    public CallbackHandler(final int id, final Object obj) {
        kind = id;
        target = obj;
    }

    @Override
    public void onChanged(final Object obj) {
        final StorageVolumeSet item = (StorageVolumeSet) obj;
        final DictionaryEntryAdapter adapter = ((BaseDictionaryFragment) target).adapter;
        // The adapter is updated and redrawn only on a real change: a non-null selection replaced
        // by a different or null value, or a null selection becoming non-null. Null to null, or an
        // equal value, leaves it untouched.
        if (adapter.selectedEntry != null && !adapter.selectedEntry.equals(item)
                || adapter.selectedEntry == null && item != null) {
            adapter.selectedEntry = item;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void accept(final Object obj) {
        switch (kind) {
            // Any kind without its own case, 0 included, treats target as a favorites manager and
            // passes the boolean on to cancelLoading.
            default:
                ((BaseDBFavoritesManager) target).cancelLoading((Boolean) obj);
                break;
            case 1:
                final boolean show = (Boolean) obj;
                final DictionaryDetailsFragment fragment = (DictionaryDetailsFragment) target;
                final FragmentManager fm = fragment.getFragmentManager();
                // With no FragmentManager, for example after the fragment is detached, nothing is
                // shown or dismissed.
                if (fm != null) {
                    final Fragment currentDialog = fm
                            .findFragmentByTag("RestorePurchasesProgressDialogOALD10");
                    // No dialog is shown if one with this tag already exists, so repeated true
                    // events do not stack dialogs. A false event dismisses the tagged fragment
                    // only if it is a DialogFragment.
                    if (show) {
                        if (currentDialog == null && fragment.getFragmentManager() != null) {
                            final SimpleDialogFragment restoreDialog =
                                    new SimpleDialogFragment();
                            restoreDialog
                                    .show(fragment.getFragmentManager(), "RestorePurchasesProgressDialogOALD10");
                        }
                    } else if (currentDialog instanceof DialogFragment) {
                        ((DialogFragment) currentDialog).dismiss();
                    }
                }
                break;
            case 5:
                // The activity is held weakly; once it has been collected, the theme change is
                // dropped.
                final Activity activity = ((WeakReference<Activity>) target).get();
                // Night-mode value that corresponds to the chosen theme
                final int mode;
                switch (((ThemeMode) obj).ordinal()) {
                    case 0:
                        // Ordinal 0 maps to 1, ordinal 1 to 2 and any other theme to -1. These
                        // equal AppCompatDelegate's MODE_NIGHT_NO, MODE_NIGHT_YES and
                        // MODE_NIGHT_FOLLOW_SYSTEM.
                        mode = 1;
                        break;
                    case 1:
                        mode = 2;
                        break;
                    default:
                        mode = -1;
                }
                // ChangeThemeActivity starts only when the mapped mode differs from the current
                // default night mode, so picking the active theme again does nothing.
                if (activity != null && (mode != AppCompatDelegate.getDefaultNightMode())) {
                    final Intent intent =
                            new Intent(activity, ChangeThemeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("com.galmefen.settings_manager.NEW_MODE_KEY", mode);
                    activity.startActivity(intent);
                }
                break;
            case 8:
                final Throwable throwable = (Throwable) obj;
                final Task task = ((PreloadedFavouritesProvider) target).currentTask;
                // The error goes to the result source of the task in progress; if there is no
                // current task, it is dropped.
                if (task != null) {
                    ((PreloadedWordsKey) task.data)
                            .resultSource.onError(throwable);
                }
                break;
            case 9:
                final List achievements = (List) obj;
                final AchievementsAdapter adapter1 = ((QuizAchievementsFragment) target).adapter;
                // The achievements list is replaced wholesale, not merged, before one full redraw.
                adapter1.achievements.clear();
                adapter1.achievements.addAll(achievements);
                adapter1.notifyDataSetChanged();
                break;
            case 10:
                final Float textSize = (Float) obj;
                final QuizMenuAdapter adapter2 = ((QuizListFragment) target).adapter;
                // The list is redrawn only when the text size differs from the adapter's current
                // value.
                if (adapter2.textSize != textSize) {
                    adapter2.textSize = textSize;
                    adapter2.notifyDataSetChanged();
                }
        }
    }

    @Override
    public Object apply(final Object value) {
        // Every throwable, checked or not, is rethrown as is through sneakyThrow, so Function
        // callers see the original exception type.
        try {
            switch (kind) {
                case 7:
                    // Fetches the signed-in user's licences. The user id is read from the access
                    // token's claims, and the same token is sent as a bearer header.
                    final String hostName = ((SilentSignInController) target).properties.host;
                    final OkHttpClient client = HttpClients.httpClient;
                    String accessToken = (String) value;
                    // The regex [.] matches a literal dot, and a JWT is header.payload.signature.
                    // For example, "a.b.c" splits into three parts and "b" is decoded; a token
                    // with no dot fails the length check.
                    final String[] split1 = accessToken.split("[.]");
                    if (split1.length < 2) {
                        throw new IllegalArgumentException("Jwt token has no claims part.");
                    }
                    final JSONObject tokenData;
                    try {
                        final String payload = split1[1];
                        // The payload is base64url JSON. A decode or parse failure is wrapped in a
                        // RuntimeException that keeps the cause.
                        final byte[] decoded = Base64.decode(payload.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE);
                        final String decodedString = new String(decoded, StandardCharsets.UTF_8);
                        tokenData = new JSONObject(decodedString);
                    } catch (Exception e) {
                        throw new RuntimeException("Couldn't decode jwt", e);
                    }
                    // org.json's getString throws JSONException when the claim is missing; that
                    // exception leaves apply through the outer catch.
                    final String userId = tokenData.getString("https://edu.oup.com/UserId");
                    // The positional placeholders put the host from the sign-in properties first
                    // and the user id from the token second.
                    final String hostUrlString = String.format(
                            "https://%1$s/api/edu/user/%2$s/licences/ELT_ECOMMERCE?returnExternalIds=false&platformId=elt_ecommerce",
                            hostName,
                            userId
                    );
                    // The string is built as a java.net.URL first, then parsed again into OkHttp's
                    // HttpUrl for the request.
                    final URL initialUrl = new URL(hostUrlString);
                    final Request.Builder builder = new Request.Builder();
                    final String url = initialUrl.toString();
                    final HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                    urlBuilder.parse$okhttp(null, url);
                    final HttpUrl urlObj = urlBuilder.build();
                    builder.url(urlObj);
                    builder.header("Authorization", "Bearer " + accessToken);
                    final Request request = builder.build();
                    // execute is synchronous, so the calling thread blocks until the response
                    // arrives.
                    final okhttp3.Response response = client.newCall(request).execute();
                    try {
                        final ResponseBody body = response.body();
                        final String result;
                        // On success the body text is the result. On an HTTP error, the body text,
                        // if any, goes into an IOException with the status code; for example,
                        // status 403 with body "denied" gives "get licenses request code 403.
                        // denied".
                        if (response.isSuccessful()) {
                            if (body == null) {
                                throw new IllegalArgumentException("Null body returned from license request.");
                            }
                            result = body.string();
                        } else {
                            final String errorMessage;
                            if (body == null) {
                                errorMessage = "Null body in license request.";
                            } else {
                                errorMessage = body.string();
                            }
                            throw new IOException("get licenses request code " + response.code() + ". " + errorMessage);
                        }
                        response.close();
                        return result;
                    } catch (Throwable e) {
                        try {
                            response.close();
                        } catch (Throwable ex) {
                            e.addSuppressed(ex);
                        }
                        throw e;
                    }
                case 6:
                    // Client-id lookup: the settings manager is the target and the user core
                    // properties arrive as the value.
                    return AuthSources.EnvironmentConfig.fetchClientId((SettingsManager) target, (UserCoreProperties) value);
                default:
                    // Any other kind loads sound data. A device key is decrypted from a string
                    // resource and combined with the session id into a file path, and the path's
                    // SHA-256 hex digest is sent with the session id.
                    final Response response1 = (Response) value;
                    final OnlineSoundLoader loader = ((OnlineSoundLoader) target);
                    final String cookie = response1.getSessionId();
                    final String encryptedAuthKeyFile = loader.context
                            .getResources().getString(R.string.authKeyFile);
                    final String encId = new String(Base64.decode("ZmI4eW4xdDdhbnU1", 0), StandardCharsets.UTF_8)
                            .concat(new String(Base64.decode("eGdtbA==", 0), StandardCharsets.UTF_8));
                    final String deviceKey =
                            CryptoUtils.decryptAes(encryptedAuthKeyFile, encId, CryptoUtils.buildKeyPart());
                    // The path is "/api/binary/file/" plus the session id, "/" and the device key.
                    // Only its hash is passed to getSoundData, not the path itself.
                    final StringBuilder fileUrl = MessageFormatter.join(
                            "/api/binary/file/",
                            response1.getSessionId(),
                            "/")
                            .append(deviceKey);
                    final String fileUrl2 = CryptoUtils.sha256Hex(fileUrl.toString());
                    return loader.service.getSoundData(cookie, fileUrl2);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A history row was clicked (ArticleListFragment, kind 13): its article opens.
     */
    @Override
    public void onItemClick(int position) {
        // getContext is read at click time; if the fragment is detached it is null and is passed
        // on as null.
        final app.article.list2.ArticleListFragment fragment = (app.article.list2.ArticleListFragment) target;
        fragment.presenter.openArticle(fragment.getContext(), position);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown unchanged. The return type exists only so callers can write
        // "throw sneakyThrow(...)"; the method never returns.
        throw (T) thrown;
    }
}
