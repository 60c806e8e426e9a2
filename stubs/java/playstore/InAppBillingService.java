package playstore;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Play Store's billing service (not installed here), which the Play Billing
 * library binds by the intent "com.android.vending.billing.InAppBillingService.BIND" of the package
 * "com.android.vending" and calls through the AIDL interface
 * "com.android.vending.billing.IInAppBillingService". It answers as a store where nothing is bought:
 * billing is supported, the products of stubs/play-store/products.tsv (id, type, title, price in
 * micros, currency, a subscription's billing period) have their details and every other product is unknown, and no purchase is
 * owned. Its buy intent opens the store's purchase screen ({@link PurchaseActivity}), where the
 * user cancels. Each answer is computed from the request and from {@link #owned}, the purchases
 * the store holds, which stays empty unless a test fills it.
 */
public final class InAppBillingService extends Service {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    public static final String PACKAGE = "com.android.vending";
    public static final File PRODUCTS = new File("stubs/play-store/products.tsv");
    // the response codes of the billing API
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_UNAVAILABLE = 4;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;

    /** product id: {type, title, price in micros, currency, billing period} */
    public final Map<String, String[]> products = new LinkedHashMap<>();
    /** product id: {purchase JSON, signature}; empty from the start */
    public final Map<String, String[]> owned = new LinkedHashMap<>();

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            int apiVersion = data.readInt();
            data.readString(); // the calling package
            switch (code) {
                case 1: // isBillingSupported(apiVersion, packageName, type)
                    reply.writeNoException();
                    reply.writeInt(isBillingSupported(apiVersion, data.readString()));
                    return true;
                case 901: { // getSkuDetailsExtraParams(apiVersion, packageName, type, skusBundle, extraParams)
                    String type = data.readString();
                    Bundle skus = readBundle(data);
                    writeBundle(reply, getProductDetails(type, skus.getStringArrayList("ITEM_ID_LIST")));
                    return true;
                }
                case 11: // getPurchasesExtraParams(apiVersion, packageName, type, continuationToken, extraParams)
                    writeBundle(reply, getPurchases(data.readString()));
                    return true;
                case 3: // getBuyIntent(apiVersion, packageName, sku, type, developerPayload)
                case 8: { // getBuyIntentExtraParams(..., extraParams)
                    String sku = data.readString();
                    writeBundle(reply, getBuyIntent(sku, data.readString()));
                    return true;
                }
                case 12: { // consumePurchaseExtraParams(apiVersion, packageName, purchaseToken, extraParams)
                    Bundle answer = new Bundle();
                    answer.putInt("RESPONSE_CODE", consume(data.readString()));
                    writeBundle(reply, answer);
                    return true;
                }
                default:
                    return false;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            for (String line : Files.readAllLines(PRODUCTS.toPath(), StandardCharsets.UTF_8)) {
                String[] columns = line.split("\t");
                if (!line.startsWith("#") && columns.length == 6) {
                    products.put(columns[0], new String[] {columns[1], columns[2], columns[3], columns[4], columns[5]});
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no product list at " + PRODUCTS, e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
    }

    static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }

    /** Versions 3 and up of the API, for one-time products and subscriptions. */
    public int isBillingSupported(int apiVersion, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? OK : BILLING_UNAVAILABLE;
    }

    /** The details of each asked product of the type that the store lists; the others are left out. */
    public Bundle getProductDetails(String type, ArrayList<String> ids) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            String[] product = products.get(id);
            if (product == null || !product[0].equals(type)) {
                continue;
            }
            try {
                long micros = Long.parseLong(product[2]);
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
                format.setCurrency(Currency.getInstance(product[3]));
                JSONObject price = new JSONObject().put("priceAmountMicros", micros).put("priceCurrencyCode", product[3])
                        .put("formattedPrice", format.format(micros / 1e6));
                JSONObject answer = new JSONObject().put("productId", id).put("type", type).put("title", product[1])
                        .put("name", product[1]).put("description", product[1]).put("packageName", getPackageName())
                        .put("skuDetailsToken", "details-" + id);
                if ("subs".equals(type)) {
                    // one base plan, renewed every period until cancelled (recurrence mode 1)
                    price.put("billingPeriod", product[4]).put("recurrenceMode", 1).put("billingCycleCount", 0);
                    answer.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", id)
                            .put("offerIdToken", "offer-" + id).put("offerTags", new JSONArray()).put("pricingPhases", new JSONArray().put(price))));
                } else {
                    answer.put("oneTimePurchaseOfferDetails", price.put("offerIdToken", "offer-" + id));
                }
                details.add(answer.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** The owned purchases of the type. */
    public Bundle getPurchases(String type) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, String[]> purchase : owned.entrySet()) {
            String[] product = products.get(purchase.getKey());
            if (product != null && product[0].equals(type)) {
                ids.add(purchase.getKey());
                purchases.add(purchase.getValue()[0]);
                signatures.add(purchase.getValue()[1]);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /** The intent of the store's purchase screen for a listed product of the type that is not owned yet. */
    public Bundle getBuyIntent(String sku, String type) {
        String[] product = products.get(sku);
        Bundle answer = new Bundle();
        if (product == null || !product[0].equals(type)) {
            answer.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
        } else if (owned.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
        } else {
            Intent screen = new Intent().setClassName(PACKAGE, PurchaseActivity.class.getName())
                    .putExtra(PurchaseActivity.EXTRA_PRODUCT, sku).putExtra(PurchaseActivity.EXTRA_TITLE, product[1]);
            answer.putInt("RESPONSE_CODE", OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(this, sku.hashCode(), screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return answer;
    }

    /** Consumes the owned purchase with the token. */
    public int consume(String purchaseToken) {
        for (Map.Entry<String, String[]> purchase : owned.entrySet()) {
            try {
                if (new JSONObject(purchase.getValue()[0]).optString("purchaseToken").equals(purchaseToken)) {
                    owned.remove(purchase.getKey());
                    return OK;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return ITEM_NOT_OWNED;
    }
}
