/*
 * Drives the phone companion settings screen under Robolectric on the same host as Launcher. Each
 * test starts from startHost, opens the screen for a peer id and checks spinners, checkboxes and
 * the watch's stored config. watchConfig reads that config through fetchConfigDataMap.
 * sendFromPhone writes settings through the message API and idles the looper so they land. Billing
 * checks go through IabHelper, with RSA signatures made by sign.
 */
package com.ixvalia.illusionwatchface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.android.vending.billing.InAppBillingStandIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.ixvalia.illusionwatchface.billing.IabHelper;
import com.ixvalia.illusionwatchface.billing.Inventory;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhoneSettingsTest {
    /**
     * The SKU written into the test purchase JSON and looked up in the inventory.
     */
    static final String SKU = "com.ixvalia.illusionwatchface.openfullversion";

    @Before
    public void startHost() {
        Launcher.startHost();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GoogleApiClient client() {
        return new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
    }

    /**
     * Returns what the fetch callback wrote into the one-element array. The value is set only if
     * that callback has run before the return.
     */
    static DataMap watchConfig() {
        DataMap[] config = new DataMap[1];
        WatchFaceUtil.fetchConfigDataMap(client(), fetched -> config[0] = fetched);
        return config[0];
    }

    //Sends a setting on the phone's message path, as the phone screen does
    static void sendFromPhone(String key, int value) {
        DataMap setting = new DataMap();
        setting.putInt(key, value);
        Wearable.MessageApi.sendMessage(client(), "watch", "/watch_face_config/Illusion", setting.toByteArray());
        // Idles the main looper, so work queued by the receiving side is done before the test
        // reads the config.
        idle();
    }

    /**
     * A null peer id is how the no-device case is opened.
     */
    static WatchFaceCompanionConfigActivity openPhone(String peerId) {
        Intent intent = new Intent().putExtra("android.support.wearable.watchface.extra.PEER_ID", peerId);
        WatchFaceCompanionConfigActivity phone = Robolectric.buildActivity(WatchFaceCompanionConfigActivity.class, intent).setup().get();
        idle();
        return phone;
    }

    static Spinner spinner(Activity activity, int id) {
        return (Spinner) activity.findViewById(id);
    }

    @Test
    public void fillsTheScreenFromTheWatchConfigOrTheDefaults() {
        WatchFaceCompanionConfigActivity phone = openPhone("watch");
        // Expected defaults with nothing stored: background entry 0, lines entry 1, bottom option
        // 1 and the tip checkbox on.
        assertEquals(0, spinner(phone, R.id.background).getSelectedItemPosition());
        assertEquals(1, spinner(phone, R.id.spinnerLines).getSelectedItemPosition());
        assertEquals(1, spinner(phone, R.id.backgroundShowOnBottom).getSelectedItemPosition());
        assertTrue(((CheckBox) phone.findViewById(R.id.checkBoxTipOnHandShake)).isChecked());

        sendFromPhone("BACKGROUND_COLOR", Color.WHITE);
        sendFromPhone("KEY_LINES_COLOR", 0xFF123456);
        sendFromPhone("KEY_ENABLE_TIP", 0);
        // The screen reads the config when it opens, so it is reopened to see the sent values.
        phone = openPhone("watch");
        // White is entry 2 of the background list. The lines colour is not in its list, so it
        // shows as the last entry with only its low 24 bits as the hash.
        assertEquals(2, spinner(phone, R.id.background).getSelectedItemPosition());
        Spinner lines = spinner(phone, R.id.spinnerLines);
        assertEquals(lines.getCount() - 1, lines.getSelectedItemPosition());
        assertEquals("#123456", ((Map) lines.getSelectedItem()).get("color_circle"));
        assertFalse(((CheckBox) phone.findViewById(R.id.checkBoxTipOnHandShake)).isChecked());
    }

    @Test
    public void withNoWatchShowsTheNoDeviceDialog() {
        WatchFaceCompanionConfigActivity phone = openPhone(null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(phone.getString(R.string.title_no_device_connected), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void changedSettingsReachTheWatchConfigAndOtherPathsAreIgnored() {
        WatchFaceCompanionConfigActivity phone = openPhone("watch");
        spinner(phone, R.id.spinnerTimeFormat).setSelection(1);
        ((CheckBox) phone.findViewById(R.id.checkBoxAnimateColons)).setChecked(false);
        // Lets the queued writes from the spinner and checkbox reach the stored config before it
        // is read.
        idle();
        assertEquals(1, watchConfig().getInt("KEY_TIME_FORMAT"));
        // The default of 1 keeps this from passing when the key is absent; only a stored 0
        // satisfies it.
        assertEquals(0, watchConfig().getInt("KEY_ENABLE_COLON_ANIMATION", 1));
        assertTrue(watchConfig().containsKey("KEY_IS_FULL_VERSION_OPEN"));

        DataMap setting = new DataMap();
        setting.putInt("KEY_TIME_FORMAT", 0);
        Wearable.MessageApi.sendMessage(client(), "watch", "/other", setting.toByteArray());
        // A message on any path other than the config path leaves KEY_TIME_FORMAT at 1.
        assertEquals(1, watchConfig().getInt("KEY_TIME_FORMAT"));
    }

    @Test
    public void ownColourIsSentAndShownAsTheLastEntry() {
        WatchFaceCompanionConfigActivity phone = openPhone("watch");
        Spinner lines = spinner(phone, R.id.spinnerLines);
        // Selecting the last lines entry opens the colour picker dialog instead of choosing a
        // listed colour.
        lines.setSelection(lines.getCount() - 1);
        idle();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.BLUE);
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals(Color.BLUE, watchConfig().getInt("KEY_LINES_COLOR"));
        // The picked colour becomes the last entry, shown as its six-digit hash.
        assertEquals("#0000FF", ((Map) lines.getItemAtPosition(lines.getCount() - 1)).get("color_circle"));
    }

    @Test
    public void unpaidKeepsPremiumOffAndTheBuyButtonStartsThePurchaseFlow() {
        WatchFaceCompanionConfigActivity phone = openPhone("watch");
        assertFalse(phone.fullVersionOpen);
        assertFalse(phone.findViewById(R.id.background).isEnabled());
        assertFalse(phone.findViewById(R.id.checkBoxTipOnHandShake).isEnabled());
        assertEquals(View.VISIBLE, phone.buyFullVersionText.getVisibility());
        // The default of -1 keeps this from passing when the key is absent; the phone must have
        // written 0.
        assertEquals(0, watchConfig().getInt("KEY_IS_FULL_VERSION_OPEN", -1));

        phone.buyButton.performClick();
        // Tapping buy starts an intent sender for result with request code 10009.
        assertEquals(10009, shadowOf(phone).getLastIntentSenderRequest().requestCode);
        // A cancelled result with no data goes through handleActivityResult's failure path and
        // leaves everything locked.
        shadowOf(phone).callOnActivityResult(10009, Activity.RESULT_CANCELED, null);
        assertFalse(phone.fullVersionOpen);
        assertEquals(View.VISIBLE, phone.buyButton.getVisibility());
    }

    @Test
    public void billingFailsWithNoServiceAndCountsOnlyPurchasesWhoseSignatureVerifies() throws Exception {
        // A null binder makes setup fail. The callback is posted, so the looper is idled before
        // the flag is checked.
        Launcher.bindStore(null);
        boolean[] failed = new boolean[1];
        new IabHelper(RuntimeEnvironment.getApplication(), "").startSetup(result -> failed[0] = result.isFailure());
        idle();
        assertTrue(failed[0]);

        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String purchase = "{\"productId\":\"" + SKU + "\",\"developerPayload\":\"my_payload_security_string4\"}";
        String signature = sign(keys, purchase);
        InAppBillingStandIn store = new InAppBillingStandIn(RuntimeEnvironment.getApplication());
        store.addOwnedPurchase(SKU, purchase, signature);
        // The other entry carries the signature made over the first JSON, so it never verifies and
        // is left out of the inventory.
        store.addOwnedPurchase("other", "{\"productId\":\"other\"}", signature);
        Launcher.bindStore(store);

        // Signed with the test's key, the purchase does not verify against the app's key
        WatchFaceCompanionConfigActivity phone = openPhone("watch");
        assertFalse(phone.fullVersionOpen);

        IabHelper helper = new IabHelper(phone, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        Inventory[] inventory = new Inventory[1];
        // The query needs the bound service, so it is started from inside the setup callback.
        helper.startSetup(result -> helper.queryInventoryAsync(false, (queried, owned) -> inventory[0] = owned));
        idle();
        assertNotNull(inventory[0].getPurchase(SKU));
        assertNull(inventory[0].getPurchase("other"));

        phone.iabHelper = helper;
        phone.buyButton.performClick();
        // Request code 1 matches no pending flow, so the helper returns false and keeps the
        // listener for the real result below.
        assertFalse(helper.handleActivityResult(1, Activity.RESULT_OK, null));
        // No RESPONSE_CODE extra is given; the helper reads that as 0, so data and a valid
        // signature are enough to succeed.
        shadowOf(phone).callOnActivityResult(10009, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", signature));
        assertTrue(phone.fullVersionOpen);
        assertTrue(phone.findViewById(R.id.background).isEnabled());
        // A verified purchase unlocks the premium controls and writes 1 to the watch config.
        assertEquals(1, watchConfig().getInt("KEY_IS_FULL_VERSION_OPEN"));
    }

    /**
     * Mirrors verify: SHA1withRSA over the string's default-charset bytes, Base64 without line
     * wrapping, which verify's DEFAULT decoding also accepts.
     */
    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @Test
    public void rateAndOtherAppsOpenTheStore() {
        WatchFaceCompanionConfigActivity phone = openPhone("watch");
        phone.findViewById(R.id.buttonRate).performClick();
        // Each click starts one activity, and getNextStartedActivity reads them back in order, so
        // the rate intent is checked before the other-apps intent.
        assertEquals("market://details?id=com.ixvalia.illusionwatchface", shadowOf(phone).getNextStartedActivity().getDataString());
        phone.findViewById(R.id.buttonOtherApps).performClick();
        assertEquals("market://search?q=pub:Ixvalia", shadowOf(phone).getNextStartedActivity().getDataString());
    }
}
