package app.about;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import loader.AboutManagerHolder;
import app.notify.TextFormatter;
import app.text.TextItem;
import text.TextProvider;
import locale.LocaleUtils;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.MorphoItem;
import com.galmefen.dictionary_manager.WordBaseItem;
import com.galmefen.engine.nativewrapper.NativeEngineWrapper;
import com.galmefen.utils_slovoed.pdahpc.About;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.CatalogAbout;
import com.galmefen.utils_slovoed.pdahpc.LocaleProvider;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public abstract class AboutFragment extends Fragment {
    /**
     * Stays null unless the arguments carry a controller id; loadText then does nothing and the
     * WebView stays empty.
     */
    public AboutSource            aboutData;
    /**
     * Assigned in onCreateView, before loadText runs, because loadText writes into it.
     */
    public WebView                webView;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Resolves the data source here so that onCreateView, which runs after onCreate, can find
        // it in aboutData.
        super.onCreate(savedInstanceState);
        final BaseBundle args = this.getArguments();
        if (args != null) {
            final String controllerId = args.getString(DictionaryController.controllerIdExtra);
            if (controllerId != null) {
                final DictionaryController controller = AboutManagerHolder.controller;
                // The holder must be filled before any fragment created with a controller id
                // reaches onCreate, or this throws.
                if (controller == null) {
                    throw new IllegalStateException("AboutManagerHolder uninitialized");
                }
                aboutData = controller.getController(controllerId);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                         ViewGroup container,
                         Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.about_fragment,container,false);
        webView = view.findViewById(R.id.webView);
        // A zero ARGB value is fully transparent, so the fragment's own background shows behind
        // the page.
        webView.setBackgroundColor(0x00000000);
        // Runs on every view creation, so the page is rebuilt whenever the view is recreated.
        loadText();
        return view;
    }

    private void loadText(){
        if (aboutData != null) {
            String baseVersion = "";
            String baseId = "";
            String engineVersion;
            String variant = "";
            TextProvider productName;
            String entriesCount = "";
            Dictionary dictionary = null;

            // aboutData must be a ControllerState; any other AboutSource fails this cast with a
            // ClassCastException.
            final ControllerState state = (ControllerState) aboutData;
            final Dictionary.DictionaryId dictId = state.dictionaryId;
            final DictionaryController controller = state.controller;
            if (dictId != null) {
                dictionary = controller.findDictionary(dictId);
            }
            if (dictionary != null) {
                // Takes the version of the first WORD_BASE component that is not hidden; if there
                // is none, baseVersion stays empty.
                for (DictionaryEntry baseItem : dictionary.components) {
                    if (DictionaryEntry.EntryType.WORD_BASE.equals(baseItem.type)) {
                        if (baseItem.hidden) {
                            continue;
                        }
                        baseVersion = baseItem.version;
                        break;
                    }
                }
            }

            if (dictId != null) {
                baseId = dictId.toString();
            }

            int engineMinor = 0;
            int engineMajor = 0;
            final NativeEngineWrapper engine = (NativeEngineWrapper) controller.getEngineVersion();
            // Joins the two parts with a dot, e.g. major 3 and minor 12 give "3.12".
            engineVersion = engine.getMajorVersion() + "." + engine.getMinorVersion();
            if (dictionary != null) {
                // Uses the same selection as the version loop, the first visible WORD_BASE entry,
                // and that entry must be a WordBaseItem for the cast to hold.
                for (DictionaryEntry baseItem : dictionary.components) {
                    if (DictionaryEntry.EntryType.WORD_BASE.equals(baseItem.type)) {
                        if (baseItem.hidden) {
                            continue;
                        }
                        variant = ((WordBaseItem) baseItem).variant;
                        break;
                    }
                }
            }


            if (dictionary != null) {
                productName = dictionary.title;
            } else {
                productName = TextProvider.EMPTY;
            }

            final List<TextProvider> infoItems = new ArrayList<>();
            if (dictId != null) {
                for (final DictionaryInfoItem ref : (ArrayList<DictionaryInfoItem>) controller.getDictionaryInfoItem(dictId)) {
                    infoItems.add(ref.info);
                }
            }

            List<TextItem> morphoItems = new ArrayList<>();
            if (dictionary != null) {
                // Adds one TextItem per MORPHO component, wrapping that component's lang, in
                // component order.
                for (DictionaryEntry baseItem : dictionary.components) {
                    if (DictionaryEntry.EntryType.MORPHO.equals(baseItem.type)) {
                        morphoItems.add(new TextItem(((MorphoItem) baseItem).lang));
                    }
                }
            }

            if (dictionary != null) {
                // Without a dictionary the article count stays empty, and so does its placeholder.
                entriesCount = controller.getArticlesCount(dictionary);
            }

            List<TextProvider> items = new ArrayList<>();
            // Info items come before morpho items, and ${dict_info} keeps this order.
            items.addAll(infoItems);
            items.addAll(morphoItems);

            About pdaHpcAbout = PDAHPCDataParser.getAbout(getContext());
            Catalog pdaHpcCatalog = PDAHPCDataParser.getCatalog(getContext());

            try {
                // Splits "3.12" back into 3 and 12 for the feedback message; on a parse failure
                // both stay 0.
                engineMajor = Integer.parseInt(engineVersion.split("\\.")[0]);
                engineMinor = Integer.parseInt(engineVersion.split("\\.")[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String defaultLanguage = pdaHpcCatalog.getLocale().getDefault();

            CatalogAbout catalogAbout = pdaHpcCatalog.getAbout();
            String currentLanguage = pdaHpcCatalog.getLocale().getDefault();

            TextProvider productInfoTextProvider;
            // The per-product text is looked up by the dictionary id's string form and localized
            // with the catalog's default language.
            if(pdaHpcAbout.getProductAbout().containsKey(baseId)) {
                Map<String, String> aboutMap = pdaHpcAbout.getProductAbout().get(baseId);
                productInfoTextProvider = new LocaleProvider(defaultLanguage, aboutMap);
            } else {
                productInfoTextProvider = TextProvider.EMPTY;
            }

            String productInfo;
            // Fallback chain: the product text if not empty, else the app-wide about text, else
            // the bundled about_page.html asset.
            if(TextUtils.isEmpty(productInfoTextProvider.getText())) {

                TextProvider appAboutTextProvider = new LocaleProvider(defaultLanguage, pdaHpcAbout.getAppAboutMap());
                productInfo = appAboutTextProvider.getText();

                if (TextUtils.isEmpty(productInfo)) {
                    StringBuilder builder = new StringBuilder();

                    try (final BufferedReader reader = new BufferedReader(
                        new InputStreamReader(getContext().getAssets().open("about_page.html"), StandardCharsets.UTF_8))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine strips line terminators, so the asset's lines are joined
                            // with no newline between them; HTML rendering mostly ignores the
                            // loss.
                            builder.append(line);
                        }
                    } catch (final IOException ignored) {
                        // keep whatever was read so far
                    }

                    productInfo = builder.toString();
                }
            } else {
                productInfo = productInfoTextProvider.getText();
            }

            // replaceAll parses each replacement string with Matcher syntax, so each substituted
            // value is quoted and a '$' or '\' inside it stays a literal.
            String replace = productInfo.replaceAll("\\$\\{rtl_support\\}", LocaleUtils.isRtl()? "dir=\"rtl\"" : "");
            replace = replace.replaceAll("\\$\\{about_name\\}", Matcher.quoteReplacement(new LocaleProvider(currentLanguage, catalogAbout.getNameMap()).getText()));

            String appVersion = "";
            try {
                // If the package lookup fails, the version placeholder is replaced with an empty
                // string.
                appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
            replace = replace.replaceAll("\\$\\{version\\}", appVersion);

            // Never goes below 2021, so a device clock set earlier still shows 2021.
            int max = Math.max(2021, Calendar.getInstance().get(Calendar.YEAR));
            replace = replace.replaceAll("\\$\\{copyright\\}", Matcher.quoteReplacement(new LocaleProvider(currentLanguage, catalogAbout.getCopyrightMap()).getText()))
                .replaceAll("\\$\\{year\\}", String.valueOf(max));
            replace = replace.replaceAll("\\$\\{web\\}", Matcher.quoteReplacement(new LocaleProvider(currentLanguage, catalogAbout.getWebMap()).getText()))
                .replaceAll("\\$\\{label_search_engine\\}", getSearchEngineLabel());

            replace = replace.replaceAll("\\$\\{engine_version\\}", "" + engineVersion);
            replace = replace.replaceAll("\\$\\{label_faq\\}", getFaqLabel());

            replace = replace.replaceAll("\\$\\{faq\\}", Matcher.quoteReplacement(new LocaleProvider(currentLanguage, catalogAbout.getFaqMap()).getText()))
                .replaceAll("\\$\\{label_support\\}", getSupportLabel());

            replace = replace.replaceAll("\\$\\{email_support\\}", Matcher.quoteReplacement(new LocaleProvider(currentLanguage, catalogAbout.getSupportEmailMap()).getText()));

            // device and application details for the support e-mail body
            Context context = getContext();
            StringBuilder builder = new StringBuilder();
            // A NameNotFoundException from the package lookup skips the lines after it; lines
            // already appended stay in the body.
            try {
                // Two leading newlines put the device details below whatever text the body already
                // holds.
                builder.append('\n').append('\n');
                builder.append(context.getString(R.string.about_button_feedback_message_title)).append('\n');

                TextFormatter.appendLine(context, builder, R.string.about_button_feedback_message_android_version,
                    android.os.Build.VERSION.RELEASE);
                TextFormatter.appendLine(context, builder, R.string.about_button_feedback_message_device_model,
                    android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
                TextFormatter.appendLine(context, builder, R.string.about_button_feedback_message_app_version,
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                TextFormatter.appendLine(context, builder, R.string.about_button_feedback_message_app_id,
                    context.getPackageName());

                DecimalFormat format = new DecimalFormat("#.##");
                String freeSpace;
                if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File path = Environment.getExternalStorageDirectory();
                    StatFs statFs = new StatFs(path.getPath());
                    // Bytes available divided by 1024^3 and rounded to two places, e.g. 3,000,000
                    // blocks of 4096 bytes give 12,288,000,000 bytes, shown as "11.44 Gb".
                    freeSpace = format.format((double) statFs.getAvailableBlocks() * statFs.getBlockSize() / (1024 * 1024 * 1024)) + " Gb";
                } else {
                    // Without mounted external storage, a localized message takes the place of the
                    // size.
                    freeSpace = context.getString(R.string.about_button_feedback_message_no_external_storage);
                }
                TextFormatter.appendLine(context, builder, R.string.about_button_feedback_message_free_space, freeSpace);


                String freeInternalSpace;
                File path = Environment.getDataDirectory();
                StatFs statFs = new StatFs(path.getPath());
                // Same byte-to-gigabyte formula as above, applied to the internal data partition.
                freeInternalSpace = format.format((double) statFs.getAvailableBlocks() * statFs.getBlockSize() / (1024 * 1024 * 1024)) + " Gb";
                TextFormatter.appendLine(context, builder, R.string.about_button_feedback_message_free_internal_storage, freeInternalSpace);

                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Height comes first, e.g. a portrait phone reports "1920x1080".
                String displayResolution = dm.heightPixels + "x" + dm.widthPixels;
                TextFormatter.appendLine(context, builder, R.string.about_button_feedback_message_display_resolution, displayResolution);

                Object[] args = new Object[2];
                args[0] = engineMajor;
                args[1] = engineMinor;
                // The Object array is passed as the varargs array itself, so the format string's
                // first and second arguments receive the major and minor numbers.
                String engineVersionMessage = String.format(context.getString(R.string.check_supported_version_message),
                    args);
                TextFormatter.appendLine(context, builder, R.string.about_button_feedback_engine_version, engineVersionMessage);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The whole feedback text goes into the page as ${email_body}.
            replace = replace.replaceAll("\\$\\{email_body\\}", Matcher.quoteReplacement(builder.toString()));
            replace = replace.replaceAll("\\$\\{product_name\\}", Matcher.quoteReplacement(productName.getText()));
            replace = replace.replaceAll("\\$\\{base_version\\}", Matcher.quoteReplacement(baseVersion));
            replace = replace.replaceAll("\\$\\{label_entries_number\\}", Matcher.quoteReplacement(getEntriesLabel()));
            replace = replace.replaceAll("\\$\\{number_of_articles\\}", Matcher.quoteReplacement(entriesCount));
            // ${word_number} receives the word base variant, not a count.
            replace = replace.replaceAll("\\$\\{word_number\\}", Matcher.quoteReplacement(variant));

            replace = replace.replaceAll("\\$\\{label_provided_by\\}", Matcher.quoteReplacement(getProvidedByLabel()));

            replace = replace.replaceAll("\\$\\{provided\\}", Matcher.quoteReplacement(new LocaleProvider(currentLanguage, catalogAbout.getProvidedMap()).getText()));

            StringBuilder infoBuilder = new StringBuilder();
            for(TextProvider tp: items) {
                infoBuilder.append(tp.getText()).append("<br>");

                String copyrightProvider = new LocaleProvider(currentLanguage, catalogAbout.getCopyrightMap()).getText();
                if(TextUtils.isEmpty(copyrightProvider)) {
                    copyrightProvider = getCopyrightText(Math.max(2021, Calendar.getInstance().get(Calendar.YEAR)));
                }
                infoBuilder.append(copyrightProvider).append("<br><br>");
            }
            replace = replace.replaceAll("\\$\\{dict_info\\}", Matcher.quoteReplacement(infoBuilder.toString()));

            webView.loadDataWithBaseURL("about:///", replace, "text/html", "utf-8", null);
            // Attaches a MailAwareWebViewClient holding this fragment after the load call, so the
            // client handles later navigation from the page.
            webView.setWebViewClient(new MailAwareWebViewClient(this));

        }
    }

    public abstract String getSearchEngineLabel();
    public abstract String getProvidedByLabel();

    public abstract String getFaqLabel();
    public abstract String getCopyrightText(int year);

    public abstract String getSupportLabel();
    public abstract String getEntriesLabel();

}
