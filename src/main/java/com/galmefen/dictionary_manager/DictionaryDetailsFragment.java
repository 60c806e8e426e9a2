/*
 * Shows the purchase details screen for one dictionary or pack: its card, trial expiry, sorted
 * price rows, an id-specific note, the purchase date and a list of related items. onAttach picks
 * the dictionary id, using the manager's default as a fallback, and onCreateView overrides it from
 * saved state. onResume registers for list changes and binds the item; onDestroy unregisters.
 * onStart subscribes to the download controller's three event streams on the main thread, and
 * onStop clears them. Price taps go through DebouncedClickListener, and purchase outcomes from
 * there and from onActivityResult both end in showPurchaseError.
 */
package com.galmefen.dictionary_manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.navigation.ArticleActions;
import app.async.CallbackDispatcher;
import app.async.DictionaryStateConsumer;
import app.async.ItemSpacingDecoration;
import app.async.MessageDialogFragment;
import app.async.SortComparator2;
import results.PurchaseResult;
import events.EventBus;
import dialogs.DialogHelper;
import app.dictionary.list2.DictionaryCardAdapter;
import app.dictionary.list2.DictionaryListAdapter;
import app.dictionary.ui2.DictionaryDialogBase;
import app.dictionary.ui2.ExpiryNoticeDialog;
import app.ipc.RxAdapter;
import com.galmefen.dictionary_manager.DictionaryEntry;
import app.news.CallbackHandler;
import purchases.WordItem;
import app.ui.ContentHandler;
import app.ui.text.DictionaryStrings;
import app.widget.ViewHelper;
import app.layout.LayoutHelper;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.utils_slovoed.font.FontsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

public class DictionaryDetailsFragment extends ManagerDialogFragment implements View.OnClickListener, DictionaryCallbacks, DictionaryManager2.DictionaryChangeListener, SubscriptionDialogFragment.PurchaseListener, DialogHelper.DialogListener
{
    /**
     * A single static formatter with English month names: two-digit day, abbreviated month,
     * four-digit year, then 12-hour time with an AM/PM marker.
     */
    public static final SimpleDateFormat      dateFormat                    = new SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.ENGLISH);
    /**
     * Keys and tags are prefixed with the class name so they do not collide with other fragments'
     * saved-state entries or dialog tags.
     */
    public static final String                stateSubsExplanationKey       = DictionaryDetailsFragment.class.getName().concat(".STATE_SUBS_EXPLANATION");
    public static final String                dictionaryIdKey               = DictionaryDetailsFragment.class.getName().concat(".DICTIONARY_ID");
    public static final String                confirmationDialogTag         = DictionaryDetailsFragment.class.getName().concat(".ConfirmationDialog");
    public static final String                userCoreExpiredDialogTag      = DictionaryDetailsFragment.class.getName().concat(".USER_CORE_EXPIRED_DIALOG_TAG");
    
    public TextView                           noteTitleView;
    public TextView                           noteTextView;
    public Dictionary.DictionaryId            dictionaryId;
    public DictionaryManager2 dictionaryManager;
    
    public ArticleInfo articleManager;
    public RecyclerView                       purchasesList;
    public RecyclerView                       packsList;
    public TextView                           titleView;
    public TextView                           subtitleView;
    public View                               footerSeparator;
    public TextView                           expiryText;
    public Button                             actionButton;
    public View                               rootView;
    public View                               expiryBlock;
    public TextView                           purchaseDateView;
                                              
    /**
     * Written to and read back from saved state under stateSubsExplanationKey.
     */
    public boolean                            explanationShown              = false;
    /**
     * Created lazily by getDialogHelper, because it needs the activity's fragment manager.
     */
    public ExpiryNoticeDialog dialogHelper                  = null;
    public DictionaryManager downloadController          = null;
    /**
     * Holds the three stream subscriptions made in onStart. It is cleared rather than disposed in
     * onStop, so the same container can take new subscriptions on the next start.
     */
    public final CompositeDisposable                       disposables                   = new CompositeDisposable();
                                              
    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);
        // The controller from EventBus is cast to DictionaryManager2; any other controller type
        // throws ClassCastException here.
        dictionaryManager = (DictionaryManager2) EventBus.getController();
        // Fetched only once, so a controller kept from an earlier attach is reused.
        if (downloadController == null)
        {
            downloadController = dictionaryManager.getDictionaryPack("DOWNLOAD_CONTROLLER");
        }
        // Falls back to the default dictionary only when no id is set yet. onCreateView runs later
        // and may replace it with the saved id.
        if (dictionaryId == null)
        {
            dictionaryId = dictionaryManager.getDefaultDictionary().getId();
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(app.dictionary_manager.R.layout.dictionary_details_layout, container, false);
        // Saved state wins over the id chosen in onAttach, which always runs before this.
        if (savedInstanceState != null)
        {
            dictionaryId = (Dictionary.DictionaryId) savedInstanceState.getSerializable(dictionaryIdKey);
            explanationShown = savedInstanceState.getBoolean(stateSubsExplanationKey, false);
        }
        // configure dictionary purchases list
        purchasesList = rootView.findViewById(app.dictionary_manager.R.id.dictionary_purchases_list);
        final DictionaryCardAdapter adapter = new DictionaryCardAdapter(new DictionaryStateConsumer(this));
        purchasesList.setAdapter(adapter);
        purchasesList.addItemDecoration(new ItemSpacingDecoration());
        purchasesList.setChildDrawingOrderCallback(new ViewHelper());
        
        titleView = rootView.findViewById(app.dictionary_manager.R.id.title);
        subtitleView = rootView.findViewById(app.dictionary_manager.R.id.subtitle);
        
        expiryBlock = rootView.findViewById(app.dictionary_manager.R.id.expiry_block);
        actionButton = rootView.findViewById(app.dictionary_manager.R.id.action_button);
        expiryText = rootView.findViewById(app.dictionary_manager.R.id.expiry_text);
        final Button update = rootView.findViewById(app.dictionary_manager.R.id.update_button);
        footerSeparator = rootView.findViewById(app.dictionary_manager.R.id.footer_separator);
        actionButton.setOnClickListener(this);
        update.setOnClickListener(this);
        
        noteTitleView = rootView.findViewById(app.dictionary_manager.R.id.note_title);
        noteTextView = rootView.findViewById(app.dictionary_manager.R.id.note_body);
        purchaseDateView = rootView.findViewById(R.id.dictionary_purchase_time);

        final TextView question = rootView.findViewById(app.dictionary_manager.R.id.packs_list_title);
        packsList = rootView.findViewById(util.ui.R.id.card_items_list);
        // This adapter needs dictionaryManager and downloadController, so onAttach must already
        // have set both.
        packsList.setAdapter(new DictionaryListAdapter(dictionaryManager, 
                new SearchResultClickListener(this, downloadController, requireActivity()),
                new CallbackDispatcher(2, this)));
        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO,        noteTextView);
        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_ITALIC, question);
        FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, actionButton, noteTitleView, update);
        return rootView;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The listener is added in onResume but removed only here, so list changes keep arriving
        // while the fragment is paused or stopped.
        dictionaryManager.unregisterListener(this);
    }
    
    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data)
    {
        PurchaseResult result = null;
        // Only a non-null Intent is passed to the manager. A null one leaves result null, and no
        // dialog appears.
        if (data != null)
        {
            result = dictionaryManager.handleActivityResult(requestCode, resultCode, data);
        }
        
        if (result != null)
        {
            // Success gets its own confirmation dialog. Any other non-null result is mapped to a
            // message by showPurchaseError, which may also show nothing.
            if (result == PurchaseResult.OK)
            {
                final DialogHelper.DialogParams params = new DialogHelper.DialogParams();
                params.message = getString(R.string.purchases_success);
                params.positiveButton = getString(R.string.ok);
                DialogHelper.show(this, "PURCAHSES_SUCCESS_DIALOG_TAG", params);
            }
            else
            {
                showPurchaseError(result);
            }
        }
    }
    
    @Override
    public void openSubscriptionManagement(final WordItem subscription, final String packageName)
    {
        // Builds a Play Store subscriptions link carrying the subscription's sku and the app
        // package as query parameters, then opens it with ACTION_VIEW.
        final Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + subscription.sku + "&package=" + packageName);
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }
    
    @Override
    public void onDialogButtonClicked(final String tag,
                        final int which,
                        final Bundle args)
    {
        // Clicks on the confirmation dialog are forwarded to the helper. For the expired-core
        // dialog, only the negative button (labelled as the app update in
        // showUserCoreExpiredDialog) opens the update link. Its positive button does nothing here.
        if (confirmationDialogTag.equals(tag))
        {
            getDialogHelper().onDialogButtonClicked(tag, which, args);
        }
        else if (userCoreExpiredDialogTag.equals(tag) && which == DialogInterface.BUTTON_NEGATIVE)
        {
            final Intent dformIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.update_app_uri)));
            startActivity(dformIntent);
        }
    }
      
    @Override
    public void onDialogCreated(final String tag,
                        final AlertDialog dlg,
                        final Bundle data)
    {
        // Only the confirmation dialog is passed to the helper for setup; other tags are ignored.
        if (confirmationDialogTag.equals(tag))
        {
            getDialogHelper().onDialogCreated(tag, dlg, data);
        }
    }
    
    public ExpiryNoticeDialog getDialogHelper()
    {
        // Created on first use. getActivity() must be non-null, so this only works while the
        // fragment is attached.
        if (dialogHelper == null)
        {
            dialogHelper = new ExpiryNoticeDialog(getActivity().getSupportFragmentManager(), confirmationDialogTag);
        }
        return dialogHelper;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        dictionaryManager.registerListener(this);
        dictionaryManager.onFragmentAttached(this);
        // Rebinds from the manager's current lists on every resume, so changes made while the
        // screen was away are shown.
        bindDictionary(findDictionary(dictionaryManager, dictionaryId));
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        // The id and flag written here are what onCreateView reads back.
        outState.putBoolean(stateSubsExplanationKey, explanationShown);
        outState.putSerializable(dictionaryIdKey, dictionaryId);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        
        // Streams are subscribed only when a download controller exists. Without one, the screen
        // gets no download, content or state events.
        if (null != downloadController)
        {
            // Each LambdaObserver takes a handler for events and an RxAdapter for errors; its
            // completion and subscription hooks are no-ops.
            final LambdaObserver downloadsObserver = new LambdaObserver<>(new CallbackHandler(1, this), new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
            // observeOn delivers events on the Android main thread, so the handlers can touch the
            // fragment's views.
            downloadController.getDownloadEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(downloadsObserver);
            final LambdaObserver contentObserver = new LambdaObserver<>(new ContentHandler(2, this), new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
            downloadController.getContentEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(contentObserver);
            final LambdaObserver stateObserver = new LambdaObserver<>(new DictionaryStateConsumer(this), new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
            downloadController.getStateEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(stateObserver);
            final Disposable[] dispos = {
                    downloadsObserver,
                    contentObserver,
                    stateObserver
            };
            // Grouped in the composite so onStop can cancel all three at once.
            disposables.addAll(dispos);
        }
    }
    
    @Override
    public void onStop()
    {
        // Cleared before super.onStop so stream events stop reaching the fragment once it stops.
        // onStart subscribes anew.
        disposables.clear();
        super.onStop();
    }
    
    @Override
    public void onClick(final View v)
    {
        final Context ctx = getContext();
        final int id = v.getId();
        // Every branch needs a context, so clicks are ignored once the fragment has no context.
        if (ctx != null)
        {
            if (id == R.id.action_button)
            {
                // show confirmation dialog for the current dictionary
                final DictionaryDialogBase helper = getDialogHelper();
                final DialogHelper.DialogParams params = new DialogHelper.DialogParams();
                params.layoutId = R.layout.dictionary_confirmation_dialog;
                params.positiveButton = getString(R.string.yes);
                params.negativeButton = getString(R.string.no);
                final Bundle extras = new Bundle(1);
                // The dialog carries the current dictionary id under the helper's extra key and is
                // shown under the helper's resultKey tag.
                extras.putSerializable(helper.dictionaryIdExtra, dictionaryId);
                params.extras = extras;
                DialogHelper.show(this, helper.resultKey, params);
            }
            else if (id == R.id.dictionary_purchases_action_buy_button)
            {
                // article exist -> show article
                final ArticleActions actions = dictionaryManager.getArticleActions();
                // Buy button in a price row: if an article is set, it is shown; otherwise the
                // manager opens the description for the current id.
                if (articleManager != null)
                {
                    actions.showArticle(articleManager, ctx);
                }
                else
                {
                    dictionaryManager.openDescription(ctx, dictionaryId);
                }
            }
            else if (id == R.id.dictionary_purchases_action_detailed_button)
            {
                dictionaryManager.openPurchase(ctx, dictionaryId);
            }
            else if (id == R.id.update_button)
            {
                // The update button restores through the download controller and does nothing when
                // there is none.
                if (downloadController != null)
                {
                    downloadController.restore(this);
                }
            }
        }
    }
    
    public void showPurchaseError(final PurchaseResult result)
    {
        final String message;
        // Switches on the enum position, so reordering the PurchaseResult constants changes which
        // message appears. Ordinals 0 and 5 show nothing; 3, 4, 11 and 12 get specific messages;
        // every other value gets the generic error.
        switch (result.ordinal())
        {
            case 0:
            case 5:
            {
                return;
            }
            case 3:
            {
                message = getString(R.string.purchases_error_generic);
                break;
            }
            case 4:
            {
                message = getString(R.string.purchases_error_already_present);
                break;
            }
            case 11:
            {
                message = getString(R.string.purchases_error_item_unavailable);
                break;
            }
            case 12:
            {
                message = getString(R.string.purchases_error_already_owned);
                break;
            }
            default:
            {
                message = getString(R.string.purchases_error);
            }
        }
        showErrorMessage(message);
    }
    
    public void showErrorMessage(final String message)
    {
        // Shown with no title through the activity's fragment manager, so getActivity() must be
        // non-null.
        MessageDialogFragment.show(getActivity().getSupportFragmentManager(), null, message);
    }
    
    @Override
    public void onDictionaryListChanged()
    {
        // Rebinds only when a plain Dictionary matches the id. Unlike findDictionary, this
        // searches only getDictionaries, so a pack id finds no match and the screen stays as it
        // was.
        if (dictionaryId != null)
        {
            for (final Dictionary dic : dictionaryManager.getDictionaries())
            {
                if (dic.id.equals(dictionaryId))
                {
                    bindDictionary(dic);
                    return;
                }
            }
        }
    }
    
    public void showTrialExpiresDialog()
    {
        final Context ctx = getContext();
        if (ctx != null)
        {
            // Minutes left are turned into whole days by dividing by 1440 and rounding. For
            // example, 2000 minutes gives round(1.39) = 1, and 2200 gives round(1.53) = 2.
            final int r = Math.round(dictionaryManager.getTrialMinutesLeft(dictionaryId) / 1440.0f);
            final DialogHelper.DialogParams params = new DialogHelper.DialogParams();
            params.title = getString(R.string.load_trial_expire_message, String.valueOf(r));
            params.message = getString(R.string.load_trial_expire_description);
            params.positiveButton = getString(R.string.ok);
            DialogHelper.show(this, "trial_expires_tag", params);
        }
    }
    
    public void showUserCoreExpiredDialog()
    {
        final DialogHelper.DialogParams params = new DialogHelper.DialogParams();
        params.message = getString(R.string.error_message_dictionary_expired);
        params.negativeButton = getString(R.string.message_update_app);
        params.positiveButton = getString(R.string.action_support);
        // Shown under userCoreExpiredDialogTag so that onDialogButtonClicked can react to its
        // negative button.
        DialogHelper.show(this, userCoreExpiredDialogTag, params);
    }
    
    public void bindDictionary(final DictionaryItem item)
    {
        // A null item, meaning the id was not found, leaves every view as it was.
        if (item != null)
        {
            final DictionaryCardAdapter adapter = (DictionaryCardAdapter) purchasesList.getAdapter();
            if (adapter != null)
            {
                if (item instanceof Dictionary)
                {
                    final Dictionary dictionary = (Dictionary) item;
                    // Removal is announced while the adapter still holds the old list, so the
                    // RecyclerView sees the old count; then the new single-item list is inserted.
                    adapter.notifyItemRangeRemoved(0, adapter.items.size());
                    adapter.items = Collections.singletonList(dictionary);
                    adapter.grouped = true;
                    adapter.notifyItemRangeInserted(0, adapter.items.size());
                }
                else if (item instanceof DictionaryPack)
                {
                    final DictionaryManager2 manager = dictionaryManager;
                    final DictionaryPack pack = (DictionaryPack) item;
                    adapter.notifyItemRangeRemoved(0, adapter.items.size());
                    final Set<Dictionary.DictionaryId> packIds = pack.dictionaryIds;
                    // Pack members are gathered in two passes, dictionaries first and then nested
                    // packs, each in the manager's order rather than the pack's sorted id order.
                    // Ids that match nothing are skipped.
                    adapter.items = new ArrayList<>(packIds.size());
                    for (final Dictionary dic : manager.getDictionaries())
                    {
                        if (packIds.contains(dic.id))
                        {
                            adapter.items.add(dic);
                        }
                    }
                    for (final DictionaryPack other : manager.getDictionaryPacks())
                    {
                        if (packIds.contains(other.id))
                        {
                            adapter.items.add(other);
                        }
                    }
                    adapter.grouped = false;
                    adapter.notifyItemRangeInserted(0, adapter.items.size());
                }
            }
            
            // This local id is the bound item's own id and shadows the field. The note and
            // purchase-date steps below use this.dictionaryId explicitly.
            final Dictionary.DictionaryId dictionaryId = item.id;
            if (item instanceof DictionaryPack)
            {
                // pack name and subject
                titleView.setText(item.title.get());
                
                // The subtitle is the name DictionaryStrings finds for the id's text.
                subtitleView.setText(DictionaryStrings.getDictionaryName(requireContext(), dictionaryId.toString()));
                titleView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
            }
            else
            {
                titleView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
            }
            
            final boolean downloaded = dictionaryManager.isDownloaded(dictionaryId);
            
            final int expire = dictionaryManager.getTrialMinutesLeft(dictionaryId);
            // The trial block shows only while minutes remain. If the item is downloaded, the
            // button reads details and is enabled; otherwise it reads buy and is disabled. For
            // example, 4320 minutes shows 3 days.
            if (expire > 0)
            {
                expiryBlock.setVisibility(View.VISIBLE);
                actionButton.setText(downloaded ? R.string.dictionary_purchases_action_details : R.string.dictionary_purchases_action_buy);
                actionButton.setEnabled(downloaded);
                expiryText.setText(getContext().getString(R.string.dictionary_purchases_expire_in_days, Math.round(expire / 1440.0f)));
            }
            else
            {
                expiryBlock.setVisibility(View.GONE);
            }
            
            final List<Price> prices = dictionaryManager.getPrices(dictionaryId);
            // A null price list becomes empty so the adapter always gets a list. Sorting a copy
            // leaves the manager's own list in its original order.
            final List<Price> result = (prices != null ? prices : new ArrayList<Price>(0));
            final ArrayList<Price> items = new ArrayList<>(result);
            Collections.sort(items, new SortComparator2(0));
            final RecyclerView priceList = rootView.findViewById(app.dictionary_manager.R.id.dictionary_purchases_price_list);
            
            // A new PurchaseAdapter is set on every bind, so each price row is rebuilt with new
            // click listeners and fresh debounce timestamps.
            priceList.setAdapter(new PurchaseAdapter(items, this));
            priceList.setNestedScrollingEnabled(false);
            
            final Context ctx = getContext();
            
            String message = null;
            
            // Chooses the note by the field id's text. Only the three listed ids have notes; any
            // other id yields an empty string, which hides both note views.
            switch (this.dictionaryId.toString())
            {
                case "11914" :
                {
                    message = ctx.getString(R.string.dictionary_purchases_note_bos);
                    break;
                }
                case "12646" :
                {
                    message = ctx.getString(R.string.dictionary_purchases_note_map);
                    break;
                }
                case "13155" :
                {
                    message = ctx.getString(R.string.dictionary_purchases_note_spb7);
                    break;
                }
                default :
                {
                    message = "";
                }
            }
            
            if (!TextUtils.isEmpty(message))
            {
                noteTitleView.setVisibility(View.VISIBLE);
                noteTextView.setVisibility(View.VISIBLE);
                noteTextView.setText(message);
            }
            else
            {
                noteTitleView.setVisibility(View.GONE);
                noteTextView.setVisibility(View.GONE);
            }
            
            // The purchase date shows only when the item is in the PURCHASED_USER_CORE state and
            // the manager has a date for the field id.
            final boolean wasPurchased = item.state.equals(Dictionary.State.PURCHASED_USER_CORE);
            final Date lastPurchaseDate = dictionaryManager.getPurchaseDate(this.dictionaryId);
            if (wasPurchased && lastPurchaseDate != null)
            {
                final String dateDetails = dateFormat.format(lastPurchaseDate);
                final String purchaseTimeText = getString(R.string.purchase_time, dateDetails);
                purchaseDateView.setText(purchaseTimeText);
                purchaseDateView.setVisibility(View.VISIBLE);
            }
            else
            {
                purchaseDateView.setVisibility(View.GONE);
            }
            final DictionaryListAdapter dicsAdapter = (DictionaryListAdapter) packsList.getAdapter();
            if (dicsAdapter != null)
            {
                // The related-items list is reloaded and hidden when it ends up empty.
                dicsAdapter.reloadItems();
                packsList.setVisibility(dicsAdapter.items.size() > 0 ? View.VISIBLE : View.GONE);
            }
            
            final boolean isPurchased = item.state.equals(Dictionary.State.PURCHASED_USER_CORE);
            // The footer separator is hidden for items in the PURCHASED_USER_CORE state and shown
            // for every other state.
            footerSeparator.setVisibility(isPurchased ? View.GONE : View.VISIBLE);
        }
    }
    
    /**
     * Searches dictionaries first and then packs, returning the first id match, so a dictionary
     * and a pack sharing an id resolve to the dictionary. dicId must be non-null, because equals
     * is called on it.
     */
    public static DictionaryItem findDictionary(final DictionaryManager2 dictionaryManager, final Dictionary.DictionaryId dicId)
    {
        for (final Dictionary dic : dictionaryManager.getDictionaries())
        {
            if (dicId.equals(dic.id))
            {
                return dic;
            }
        }
        for (final DictionaryPack pack : dictionaryManager.getDictionaryPacks())
        {
            if (dicId.equals(pack.id))
            {
                return pack;
            }
        }
        return null;
    }
    
    /**
     * A mutable holder, so a listener's final field can still record the time of its last accepted
     * click.
     */
    public static final class ClickTimestamp
    {
        public long lastClickTime;
    }
    
    /**
     * Looks up the four views of one price row once, at creation, so binds do not search the
     * layout again.
     */
    public final class PurchaseViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView priceView;
        public final TextView infoView;
        public final TextView buyButton;
        public final TextView manageButton;
        
        public PurchaseViewHolder(final View itemView)
        {
            super(itemView);
            priceView = itemView.findViewById(app.dictionary_manager.R.id.dictionary_purchases_price_text);
            infoView = itemView.findViewById(app.dictionary_manager.R.id.dictionary_purchases_text);
            buyButton = itemView.findViewById(app.dictionary_manager.R.id.dictionary_purchases_action_buy_button);
            manageButton = itemView.findViewById(app.dictionary_manager.R.id.dictionary_purchases_action_detailed_button);
        }
    }
    
    public final class PurchaseAdapter extends RecyclerView.Adapter
    {
        public final List<Price> items;
        public final DictionaryCallbacks listener;
        
        public PurchaseAdapter(final ArrayList<Price> data,
                        final DictionaryCallbacks callbacks)
        {
            this.items = data;
            this.listener = callbacks;
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
        {
            final View v = LayoutHelper.inflate(parent, app.dictionary_manager.R.layout.dictionary_purchases_item_layout, parent, false);
            
            return new PurchaseViewHolder(v);
        }
        
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            final PurchaseViewHolder realHolder = (PurchaseViewHolder) holder;
            final Price item = this.items.get(position);
            // The amount is divided by 1E06 before formatting; for example, 4990000 becomes 4.99
            // next to the currency symbol.
            realHolder.priceView.setText(realHolder.priceView.getContext().getString(R.string.purchases_price, item.currency.getSymbol(), item.amount / 1E06));
            realHolder.infoView.setText(formatExpirePeriod(realHolder.priceView.getContext(), item.period));
            // Only the price text starts a purchase, through a new debounced listener on each
            // bind. The buy and manage buttons go to the fragment's onClick.
            realHolder.priceView.setOnClickListener(new DebouncedClickListener(this.listener, item));
            realHolder.buyButton.setOnClickListener(DictionaryDetailsFragment.this);
            realHolder.manageButton.setOnClickListener(DictionaryDetailsFragment.this);
            
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO,          realHolder.infoView);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, realHolder.priceView);
            final DictionaryItem dic = findDictionary(dictionaryManager, dictionaryId);
            final WordItem full = dictionaryManager.getActiveSubscription(dic);
            // A row counts as bought only when the active subscription matches its currency,
            // amount and period exactly. With no active subscription, no row is bought.
            final boolean isBought = (full != null &&
                                      full.currency.equals(item.currency) &&
                                      full.priceAmount == item.amount &&
                                      full.period.equals(item.period));
            final Dictionary.State status = dic.state;
            DictionaryEntry baseItem = null;
            
            final DictionaryManager dm = dictionaryManager.getController(null);
            // Only a plain Dictionary has components. For a pack the list is empty, so baseItem
            // stays null and dmFound is false.
            final Collection<DictionaryEntry> baseItems = dic instanceof Dictionary ? ((Dictionary) dic).components : Collections.<DictionaryEntry> emptyList();
            for (final DictionaryEntry base : baseItems)
            {
                // Takes the first visible component of type WORD_BASE.
                if (!base.hidden && DictionaryEntry.EntryType.WORD_BASE.equals(base.type))
                {
                    baseItem = base;
                    break;
                }
            }
            
            // The null check comes first, so dm is asked only when a base component exists.
            final boolean dmFound = baseItem != null && dm.isInstalled(baseItem);
            // For a bought row in a purchased state, exactly one of the buy or manage buttons
            // shows, depending on whether the base component is installed. The price is hidden
            // whenever the row is bought.
            realHolder.buyButton.setVisibility(isBought && status.isPurchased() && dmFound ? View.VISIBLE : View.GONE);
            realHolder.manageButton.setVisibility(isBought && status.isPurchased() && !dmFound ? View.VISIBLE : View.GONE);
            realHolder.priceView.setVisibility(isBought ? View.GONE : View.VISIBLE);
        }
        
        @Override
        public int getItemCount()
        {
            return this.items.size();
        }
    }
    
    /**
     * Only single-year and single-month periods get a label. A null period, another unit or any
     * count other than one gives an empty string; for example, a 3-month period shows no period
     * text.
     */
    public static String formatExpirePeriod(final Context ctx, final Price.PricePeriod period)
    {
        final String d = "";
        if (period != null)
        {
            if (Price.PeriodUnit.YEAR.equals(period.unit) && period.count == 1)
            {
                return ctx.getResources().getString(R.string.expire_year);
            }
            if (Price.PeriodUnit.MONTH.equals(period.unit) && period.count == 1)
            {
                return ctx.getResources().getString(R.string.expire_month);
            }
        }
        return d;
    }
}
