/*
 * Turns licence records from the licence server into TrialItem objects for entities. Each lookup
 * maps entities to product codes through the store and runs an ActivationTask inside
 * withActivation. withActivation serialises work on the store, signs in when needed, and turns
 * retryable server errors into IOException. The returned ArticleSpec data then goes to
 * buildProducts, which matches records by code and reads their start and end dates. The store is
 * cast to WordbaseTrial, LslTrial and TrialItemFactory, so it must implement all three, and
 * withActivation casts this to TokenSignIn.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.license;

import android.content.Context;

import com.galmefen.engine.rx.deserializearticle.LicenseRecord;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import article.spec.ArticleSpec;
import article.spec.LabelPair;
import lombok.SneakyThrows;
import shdd.android.components.lowcode.LslApi;
import shdd.android.components.lowcode.LslError;
import shdd.android.components.lowcode.LslException;
import app.trial4.TrialItem;
import app.trial4.TrialItemFactory;
import app.trial4.TrialRepositoryApi;
import trial.ui.WordbaseTrial;

public abstract class LicenseService<UserData extends google.auth.UserData, Entity extends Serializable>
    implements TrialRepositoryApi<UserData, Entity> {

    /**
     * Serves as the lock in withActivation and, through casts, as the code lookup, the sign-in
     * preference source and the item factory.
     */
    public final EntityMarker<Entity> store;

    /**
     * Parses day-precision strings; a string that fails to parse gives a null date rather than an
     * error.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public LicenseService(EntityMarker<Entity> marker) {
        store = marker;
    }

    /**
     * Null entities and entities without a code are skipped. All codes go to the server in one
     * CollectLicensesTask, which fills list. Any exception from the fetch is swallowed, so a
     * failed fetch returns items built from whatever list holds, possibly none, rather than an
     * error.
     */
    @Override
    public final List<TrialItem> getProducts(
        Context context, UserData data, Collection<Entity> entities) {
        List<TrialItem> trialItems = null;

        List<String> codes = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            if (entity != null) {
                String code = ((WordbaseTrial) store).getProductCode(entity);
                if (code != null) {
                    codes.add(code);
                }
            }
        }
        List<ArticleSpec> list = new ArrayList<>(codes.size());
        try {
            String scrambleKey = ((LslTrial) store).signinPrefsName;
            withActivation(context, data, new CollectLicensesTask<UserData>(codes, list));
        } catch (Exception ignored) {
            //ignore
        }
        if (null == trialItems) {
            trialItems = buildProducts(list, entities);
        }

        return trialItems;
    }

    /**
     * Unlike getProducts, server errors propagate here, with retryable ones as IOException.
     * FetchLicenseTask writes its single result into res[0]. The method returns null when nothing
     * is found or the record lacks a parseable date.
     */
    public final TrialItem getProduct(Context context, UserData userData, Entity entity) {
        String code = ((WordbaseTrial) store).getProductCode(entity);
        if (code == null) {
            throw new IllegalArgumentException("sku can't be null");
        }
        TrialItem trialItem = null;
        ArticleSpec[] res = new ArticleSpec[1];
        String scrambleKey = ((LslTrial) store).signinPrefsName;
        withActivation(context, userData, new FetchLicenseTask<UserData>(code, res));
        if (null != res[0]) {
            ArrayList<TrialItem> pair = buildProducts(
                Collections.singletonList(res[0]),
                Collections.singleton(entity)
            );
            if (!pair.isEmpty()) {
                trialItem = pair.get(0);
            }
        }
        return trialItem;
    }

    /**
     * For each entity with a code, only the first ArticleSpec whose label equals the code is
     * examined, and inside it only the first LicenseRecord with that label. An entity with no such
     * spec or record, or with a missing or unparseable date, gets no item, so the result can be
     * shorter than entities.
     */
    public final ArrayList<TrialItem> buildProducts(
        List<ArticleSpec> list, Collection<Entity> entities) {
        ArrayList<TrialItem> products = new ArrayList<>(entities.size());

        for (Entity entity : entities) {
            String code = ((WordbaseTrial) store).getProductCode(entity);
            if (entity != null && code != null) {
                for (ArticleSpec item : list) {
                    if (code.equals(item.label)) {
                        LicenseRecord[] licenses = item.items;
                        for (LicenseRecord license : licenses) {
                            if (code.equals((String) license.label)) {
                                Date dateFrom = null;
                                // The start date comes from the first label pair titled
                                // LWCD_CREATED_AT; later pairs with the same title are ignored.
                                for (LabelPair labelPair : (LabelPair[]) license.labelPairs) {
                                    if ("LWCD_CREATED_AT".equals(labelPair.title)) {
                                        String s = labelPair.value;
                                        if (s != null) {
                                            try {
                                                dateFrom = dateFormat.parse(s);
                                            } catch (ParseException e) {
                                                dateFrom = null;
                                            }
                                        }
                                        break;
                                    }
                                }
                                Date dateTo = null;
                                String s = (String) license.validThrough;
                                if (s != null) {
                                    try {
                                        dateTo = dateFormat.parse(s);
                                    } catch (ParseException e) {
                                        dateTo = null;
                                    }
                                }
                                long signedAt = -1;
                                long expiresAt = -1;
                                // Both dates are needed before an item is added. A licence whose
                                // end date is not after the current time still yields an item, but
                                // with -1 for both start and end.
                                if (null != dateFrom && null != dateTo) {
                                    if (dateTo.after(new Date())) {
                                        signedAt = dateFrom.getTime();
                                        expiresAt = dateTo.getTime();
                                    }
                                    products.add(
                                        ((TrialItemFactory) store)
                                            .createItem(entity, signedAt, expiresAt)
                                    );
                                }
                                // The search stops at the first record matching the code, even if
                                // that record produced no item.
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return products;
    }

    /**
     * SneakyThrows lets the checked IOException and LslException leave without being declared.
     * Sign-in and the task both run under the store lock, so concurrent calls on services sharing
     * a store run one at a time. A null account or activation manager throws
     * IllegalArgumentException before any server call.
     */
    @SneakyThrows
    public final void withActivation(
        Context context, UserData data, ActivationTask<UserData> activationTask) {

        synchronized (store) {
            LslApi lslApi = ((LslTrial) store).getActivationManager(context);
            if (null == data || null == lslApi) {
                throw new IllegalArgumentException("Activation manager or account is null.");
            }
            try {
                activationTask.runWithSignIn(context, lslApi, (TokenSignIn) this, data);
            } catch (LslException e) {
                int code = e.error.code;
                // Network, timeout and server-unavailable codes become an IOException wrapping the
                // original; every other code is rethrown unchanged.
                if (ActivationTask.retryableErrors.contains(code)) {
                    throw new IOException(e);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Runs FreeLicenseTask for the entity's code. A LICENSE_UNAVAILABLE error becomes an item
     * created with -1001 for both times instead of an exception; other server errors propagate.
     */
    @SneakyThrows
    public final TrialItem getProductOrError(Context context, UserData userData, Entity entity) {
        String code = ((WordbaseTrial) store).getProductCode(entity);
        if (code == null) {
            throw new IllegalArgumentException("sku can't be null");
        }
        TrialItem trialItem = null;
        ArticleSpec[] res = new ArticleSpec[1];
        try {
            // withActivation throws LslException without declaring it
            if (false) {
                throw (LslException) null;
            }
            String scrambleKey = ((LslTrial) store).signinPrefsName;
            withActivation(context, userData, new FreeLicenseTask<UserData>(code, res));
        } catch (LslException e) {
            if (e.error.code == LslError.LICENSE_UNAVAILABLE) {
                return ((TrialItemFactory) store)
                    .createItem(entity, -1001L, -1001L);
            } else {
                throw e;
            }
        }
        if (null != res[0]) {
            ArrayList<TrialItem> pair = buildProducts(
                Collections.singletonList(res[0]),
                Collections.singleton(entity)
            );
            if (!pair.isEmpty()) {
                trialItem = pair.get(0);
            }
        }
        // Unlike getProduct, a missing record or one without parseable dates is an error here
        // rather than a null result.
        if (null == trialItem) {
            throw new IllegalStateException();
        }
        return trialItem;
    }

}
