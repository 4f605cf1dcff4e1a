/*
 * Wraps the Play in-app billing AIDL service for one-time products. startSetup binds the service
 * and stores its interface in a field that queryInventoryAsync and launchPurchaseFlow call
 * directly, so those must run only after setup reports success. A purchase flow leaves its request
 * code and listener in fields until handleActivityResult, fed from the activity's
 * onActivityResult, matches and clears them. Every purchase JSON is accepted only after verify
 * checks its signature against the key given at construction. dispose unbinds and drops all of
 * this state.
 */
package com.ixvalia.illusionwatchface.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

//Talks to Google Play's in-app billing service (API version 3) for in-app products
public class IabHelper {
    //Play's BILLING_UNAVAILABLE, and this helper's own failures
    static final int BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own code for thrown or unverified outcomes; like every nonzero code, IabResult
     * reports it as failure.
     */
    static final int ERROR = -1000;
    private static final String TAG = "IabHelper";

    private final Context context;
    private final String base64PublicKey;
    private boolean debugLogging;
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * Only one purchase can be pending: a second launchPurchaseFlow replaces the code and listener
     * of the first.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // Only the application context is kept, so binding and unbinding do not depend on the
        // activity that built the helper.
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void logDebug(String message) {
        if (debugLogging) Log.d(TAG, message);
    }

    //Binds the billing service and tells the listener whether in-app products are supported
    public void startSetup(final OnIabSetupFinishedListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // asInterface answers null for a null binder, which is how a bind that yields no
                // service ends here.
                if (service == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "No billing service answered"));
                    return;
                }
                try {
                    // The service's response code is passed through unchanged: 0 means API version
                    // 3 supports in-app products, and any other code fails setup.
                    listener.onIabSetupFinished(new IabResult(service.isBillingSupported(3, context.getPackageName(), "inapp"), "Billing setup"));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(ERROR, "Billing setup failed: " + e));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Cleared so dispose does not unbind a connection that never bound. In this case the
            // listener hears back before startSetup returns.
            connection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device"));
        }
    }

    //Reads the owned purchases; the listener is told on the main thread
    public void queryInventoryAsync(boolean querySkuDetails, final OnQueryInventoryFinishedListener listener) {
        // Created before the try, so the listener gets an inventory even when reading fails,
        // holding whatever was added up to that point.
        final Inventory inventory = new Inventory();
        IabResult result;
        try {
            Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
            result = new IabResult(owned.getInt("RESPONSE_CODE"), "Owned purchases read");
            ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // A nonzero response skips the loop, so the lists are read only after success. Each
            // signature pairs with the data at the same index.
            for (int i = 0; result.isSuccess() && i < purchaseData.size(); i++) {
                // Unverified entries are dropped without changing the result. A later entry with
                // the same SKU replaces an earlier one.
                if (verify(purchaseData.get(i), signatures.get(i))) {
                    Purchase purchase = new Purchase(purchaseData.get(i));
                    inventory.purchases.put(purchase.getSku(), purchase);
                }
            }
        } catch (RemoteException | JSONException e) {
            result = new IabResult(ERROR, "Reading owned purchases failed: " + e);
        }
        final IabResult finalResult = result;
        // The service call ran on the calling thread; only the answer is posted, so the listener
        // runs on the main thread after this method returns.
        new Handler(Looper.getMainLooper()).post(() -> listener.onQueryInventoryFinished(finalResult, inventory));
    }

    //Starts the store's buy screen for a result; its answer comes back through handleActivityResult
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", extraData);
            int response = buy.getInt("RESPONSE_CODE");
            // A refused buy intent is answered at once and nothing is stored, so
            // handleActivityResult will not claim a later result.
            if (response != 0) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(ERROR, "Purchase flow failed: " + e), null);
        }
    }

    //Reads the purchase from the buy screen's answer; false when the result is not the purchase flow's
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Unrelated request codes, and calls with no flow pending, return false and consume
        // nothing, so the activity can handle its own results.
        if (purchaseListener == null || requestCode != this.requestCode) return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so each flow is answered once; a repeat result with
        // the same code then returns false.
        purchaseListener = null;
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        try {
            // RESPONSE_CODE defaults to 0 when absent, so a RESULT_OK intent with only purchase
            // data and a valid signature succeeds.
            if (resultCode == Activity.RESULT_OK && purchaseData != null && data.getIntExtra("RESPONSE_CODE", 0) == 0
                    && verify(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                listener.onIabPurchaseFinished(new IabResult(0, "Purchase successful"), new Purchase(purchaseData));
                return true;
            }
        } catch (JSONException e) {
            logDebug("Bad purchase data: " + e);
        }
        // A cancel, an error code, missing data, bad JSON or a failed verification all end in this
        // ERROR result with a null purchase, still counted as handled.
        listener.onIabPurchaseFinished(new IabResult(ERROR, "Purchase ended without a verified purchase"), null);
        return true;
    }

    //True when the signature (SHA1withRSA) verifies against the key this helper was given
    private boolean verify(String signedData, String signature) {
        if (signature == null) return false;
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            // The key is decoded and parsed on every call; a malformed key or signature is caught
            // below and reads as not verified.
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            logDebug("Signature verification failed: " + e);
            return false;
        }
    }

    public void dispose() {
        // Unbinds only when startSetup actually bound. Every field is cleared, so the helper needs
        // startSetup again before reuse.
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
        purchaseListener = null;
    }
}
