/*
 * Phone-side settings screen for the watch face. On start it connects a GoogleApiClient to the
 * Wearable API and reads the watch's stored config data item for the peer node. It fills the
 * spinners and check boxes from that item, or from defaults, and then sends every later change to
 * the watch as a DataMap message through sendConfig. Alongside this it sets up in-app billing in
 * three steps: setup, an inventory query, then the purchase flow. The listener classes for these
 * steps write back into the package-visible fields fullVersionOpen, buyButton and
 * buyFullVersionText.
 */
package com.ixvalia.illusionwatchface;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.ixvalia.illusionwatchface.billing.IabHelper;
import com.ixvalia.illusionwatchface.billing.OnIabPurchaseFinishedListener;
import com.ixvalia.illusionwatchface.billing.OnQueryInventoryFinishedListener;
import com.ixvalia.illusionwatchface.billing.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WatchFaceCompanionConfigActivity extends ActionBarActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CompoundButton.OnCheckedChangeListener, ResultCallback {
    private GoogleApiClient apiClient;

    /**
     * Node id of the watch, taken from the launching intent. It is null when no peer id was
     * passed; sending is then skipped and onConnected shows the no-device dialog.
     */
    private String peerId;
    /**
     * Row maps that back the background and line color spinners. applyConfig rebuilds them each
     * time, and updateColor edits their last row in place.
     */
    private ArrayList colorMaps;
    private ArrayList lineColorMaps;
    IabHelper iabHelper;
    /**
     * Starts as true, so the premium controls are usable until the inventory query says otherwise.
     * launchPurchase does nothing while this is true.
     */
    boolean fullVersionOpen = true;
    View buyFullVersionText;
    
    /**
     * Kept as a field so SetupFinishedListener can pass it to the inventory query.
     */
    OnQueryInventoryFinishedListener inventoryListener = new InventoryFinishedListener(this);
    Button buyButton;
    /**
     * Returns the characters of in in reverse order, so "abc" becomes "cba".
     */
    public static String reverse2(String in) { return new StringBuilder(in).reverse().toString(); }
    public static String getBase64Key() {
    	return "Z+IS4WGETNrrFnLP9war6YUTGcAkGu7M9gq3mHarJQlQZS29x/PlGRR7aB4zknUQbFlLBX9bGfsWAWHWm7m160fW38iC9jjz5iNbfuMZYROoGowhEwwjFiikkrZUgrINpkIZ4HgU6c7QBJ5h";
    }
    
    public static String toUpper(String ech) {
    	return ech.toUpperCase();
    }
    public static String toLower(String lech) {
    	return lech.toLowerCase();
    }
    
    /**
     * Attaches a SpinnerItemSelectedListener that sends this spinner's selection under key. The
     * listener also uses the id to tell color spinners apart from the others.
     */
    private void bindSpinner(int id, String key){
        Spinner spinner = (Spinner) findViewById(id);
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, id, key));
    }

    /**
     * Selects the stored value of key, or intDefValue when there is no config or the key is
     * missing. The stored integer is used directly as the position.
     */
    private void restoreSpinnerSelection(int id, String key, DataMap config, int intDefValue){
        if(config != null) {
            intDefValue = config.getInt(key, intDefValue);
        }

        Spinner spinner = (Spinner) findViewById(id);
        spinner.setSelection(intDefValue, false);
    }

    /**
     * Fills colorMap with one row per entry of the color name and color value arrays, pairing them
     * by index, so both arrays must be the same length. It then selects the row whose color equals
     * the stored value. A stored color that matches no row replaces the last row's color, so the
     * last row serves as the custom color slot.
     */
    private void populateColorSpinner(int id, String key, DataMap config, int defaultColorResId, ArrayList colorMap){
        final String[] colors = getResources().getStringArray(R.array.color_name_array);
        final String[] colorsCircle = getResources().getStringArray(R.array.color_array);
        for(int i = 0; i<colors.length; i++){
            HashMap<String, String> colMap = new HashMap<String, String>();
            colMap.put("color_name", colors[i]);
            colMap.put("color_circle", colorsCircle[i]);
            colorMap.add(colMap);
        }
        String[] from = { "color_name", "color_circle" };
        int[] to = { R.id.textViewColorName, R.id.colorCircle };

        // The default comes from a color string resource; a value stored in config overrides it.
        int defColor = Color.parseColor(getString(defaultColorResId));

        if(config != null) {
            defColor = config.getInt(key, defColor);
        }
        NDSpinner spinner = (NDSpinner) findViewById(id);

        //Select color in the array
        int selectedColorPosition = 0;
        boolean colorFound=false;
        for(int i = 0; i<colorsCircle.length; i++){
            int parsedColor =Color.parseColor(colorsCircle[i]);
            // Matching compares full ARGB ints, so the alpha byte counts too.
            if(parsedColor == defColor) {
                selectedColorPosition = i;
                colorFound = true;
                break;
            }
        }
        //If not found add new one (display the new color) and select it
        if(!colorFound) {
            // Example: a stored 0xFF123456 matches no entry, so the last row is selected and its
            // color becomes "#123456"; the mask drops the alpha byte before formatting.
            selectedColorPosition = colorsCircle.length-1;
            ((Map) colorMap.get(colorsCircle.length - 1)).put("color_circle", String.format("#%06X", (0xFFFFFF & defColor)));
        }

        // Keys in from are paired with views in to by position. ColorCircleViewBinder paints the
        // colorCircle view, and SimpleAdapter itself sets the name text.
        SimpleAdapter colAdapter = new SimpleAdapter(this, colorMap, R.layout.color_row, from, to);
        colAdapter.setViewBinder(new ColorCircleViewBinder(this));
        spinner.setAdapter(colAdapter);
        spinner.setSelection(selectedColorPosition, false);

    }
    /**
     * Rebuilds every control from config. config is null when no data item could be read, and then
     * every control shows its default. The color lists are replaced rather than reused because
     * populateColorSpinner only appends, so reusing them would double the rows.
     */
    private void applyConfig(DataMap config){
        colorMaps = new ArrayList();
        lineColorMaps = new ArrayList();
        populateColorSpinner(R.id.background, "BACKGROUND_COLOR", config, R.string.color_amber, colorMaps);
        populateColorSpinner(R.id.spinnerLines, "KEY_LINES_COLOR", config, R.string.color_black, lineColorMaps);
        // The top and bottom spinners default to positions 0 and 1.
        restoreSpinnerSelection(R.id.backgroundShowOnTop, "KEY_SHOW_IN_TOP", config, 0);
        restoreSpinnerSelection(R.id.backgroundShowOnBottom, "KEY_SHOW_IN_BOTTOM", config, 1);
        restoreSpinnerSelection(R.id.spinnerTimeFormat, "KEY_TIME_FORMAT", config, 0);
        bindSpinner(R.id.background,"BACKGROUND_COLOR");
        bindSpinner(R.id.spinnerLines,"KEY_LINES_COLOR");
        bindSpinner(R.id.backgroundShowOnTop,"KEY_SHOW_IN_TOP");
        bindSpinner(R.id.backgroundShowOnBottom,"KEY_SHOW_IN_BOTTOM");
        bindSpinner(R.id.spinnerTimeFormat,"KEY_TIME_FORMAT");
        CheckBox checkBoxTipOnHandShake = (CheckBox) findViewById(R.id.checkBoxTipOnHandShake);
        CheckBox checkBoxAnimateColons = (CheckBox)findViewById(R.id.checkBoxAnimateColons);

        // Both check boxes default to checked. They are cleared only when config exists and its
        // stored value is something other than 1.
        if (config != null && config.getInt("KEY_ENABLE_TIP", 1) != 1) {
            checkBoxTipOnHandShake.setChecked(false);
        } else {
            checkBoxTipOnHandShake.setChecked(true);
        }
        if (config != null && config.getInt("KEY_ENABLE_COLON_ANIMATION", 1) != 1) {
            checkBoxAnimateColons.setChecked(false);
        }else{
            checkBoxAnimateColons.setChecked(true);
        }
        // Registered after setChecked, so restoring the stored state does not send it back to the
        // watch.
        checkBoxTipOnHandShake.setOnCheckedChangeListener(this);
        checkBoxAnimateColons.setOnCheckedChangeListener(this);

    }
    /**
     * Shown when there is no peer id or the connection fails. The dialog is not cancelable, so the
     * user must press the button to close it.
     */
    private void showNoDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getResources().getString(R.string.title_no_device_connected);
        String ok = getResources().getString(R.string.ok_no_device_connected);
        builder.setMessage(message)
               .setCancelable(false)
                .setPositiveButton(ok, new NoOpDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Does nothing without a peer id. Otherwise it wraps the single key and value in a DataMap and
     * sends its bytes as a message on the watch face config path.
     */
    final void sendConfig(String key, int value){
        if(peerId != null){
            DataMap config = new DataMap();
            config.putInt(key, value);
            byte[] rawData = config.toByteArray();
            Wearable.MessageApi.sendMessage(apiClient, peerId, "/watch_face_config/Illusion", rawData);
            if (Log.isLoggable("DigitalWatchFaceConfig", Log.DEBUG)) {
                Log.d("DigitalWatchFaceConfig", "Sent watch face config message: " + key + " -> "
                        + value);
            }
        }
    }

    /**
     * Receives the getDataItem result requested in onConnected. The cast relies on this callback
     * being registered only there.
     */
    @Override // ResultCallback<DataApi.DataItemResult>
    public void onResult(Result dataItemResult) {
        handleDataItemResult((DataApi.DataItemResult) dataItemResult);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (Log.isLoggable("DigitalWatchFaceConfig", Log.DEBUG)) {
            Log.d("DigitalWatchFaceConfig", "onConnected: " + connectionHint);
        }

        if(peerId != null) {
            Uri.Builder builder = new Uri.Builder();
            Uri uri = builder.scheme("wear").path("/watch_face_config/Illusion").authority(peerId).build();
            Wearable.DataApi.getDataItem(apiClient,uri).setResultCallback(this);
        }else{
            showNoDeviceDialog();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (Log.isLoggable("DigitalWatchFaceConfig", Log.DEBUG)) {
            Log.d("DigitalWatchFaceConfig", "onConnectionSuspended: " + cause);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (Log.isLoggable("DigitalWatchFaceConfig", Log.DEBUG)) {
            Log.d("DigitalWatchFaceConfig", "onConnectionFailed: " + result);
        }
        showNoDeviceDialog();
    }

    /**
     * A failed read or a missing item falls back to applyConfig(null), so the controls still get
     * their defaults and listeners.
     */
    public void handleDataItemResult(DataApi.DataItemResult dataItemResult) {
        if (dataItemResult.getStatus().isSuccess() && dataItemResult.getDataItem() != null) {
            DataMap config = DataMapItem.fromDataItem(dataItemResult.getDataItem()).getDataMap();
            applyConfig(config);
        }else{
            applyConfig(null);
        }
    }
    /**
     * Called from the color picker's OK button. It sends the color, writes it as "#RRGGBB" into
     * the last row of the matching spinner's list, and refreshes that spinner's adapter so the
     * custom row shows the new color. Any key other than BACKGROUND_COLOR is treated as the line
     * color.
     */
    public void updateColor(String key, int value){
        sendConfig(key, value);
        if(key.equals("BACKGROUND_COLOR")) {
            ((Map) colorMaps.get(colorMaps.size() - 1)).put("color_circle", String.format("#%06X", (0xFFFFFF & value)));
            NDSpinner spinner = (NDSpinner) findViewById(R.id.background);
            ((SimpleAdapter) spinner.getAdapter()).notifyDataSetChanged();
        }else{
            ((Map) lineColorMaps.get(colorMaps.size() - 1)).put("color_circle", String.format("#%06X", (0xFFFFFF & value)));
            NDSpinner spinner = (NDSpinner) findViewById(R.id.spinnerLines);
            ((SimpleAdapter) spinner.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Ownership rests only on the developer payload matching the fixed string that launchPurchase
     * sends; the product id is not checked here.
     */
    boolean isFullVersionPurchase(Purchase purchase) {
        if(purchase == null) return false;
        return purchase.getDeveloperPayload().equals("my_payload_security_string4");
    }

    /**
     * Creates the billing helper and starts setup. The chain then continues in
     * SetupFinishedListener and InventoryFinishedListener, which read iabHelper and
     * inventoryListener from this activity.
     */
    private void initIabHelper(){
        // In-app billing public key, assembled from pieces
    	String base64KeyEncoded = toUpper("miibi") +  "jANB"+ toLower("GKQHKI") +
    			"G9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnyTZT73qZBktddqhgCwi6kNpWb2tBDig8gQeftGezxx5eyJ19Q73+flI7rCb3+3IW8qxacoWWP1cWraBwthXESKdWkcR7lfRvRp8jS" +
    			toLower("CN1HNWM") + getBase64Key() + toUpper("77g1k7e") +
    	    	reverse2("4F7kcEkQ5i0vCVnWSQyzK767VqbMC6hPO3VrupTX1Fs/0ACW5mivJSqmqNGQRH1M7Iz") +  toLower("WDIZQ") +
    	    	"Kp0nU4WgAwIDAQAB";
        iabHelper = new IabHelper(this, base64KeyEncoded);
        iabHelper.enableDebugLogging(false);
        iabHelper.startSetup(new SetupFinishedListener(this));
    }
    /**
     * Runs only while billing exists and the full version is not open. The request code 10009
     * comes back through onActivityResult, and the payload is the string that
     * isFullVersionPurchase checks.
     */
    final void launchPurchase() {
        if(null != iabHelper && !fullVersionOpen) {
            String payload = "my_payload_security_string4";
            iabHelper.launchPurchaseFlow(this /* activity */, "com.ixvalia.illusionwatchface.openfullversion", 10009, purchaseListener, payload);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if(iabHelper != null ) {
            // The helper claims the result that belongs to its purchase flow, and any other result
            // goes to the superclass. When there is no helper, the result is dropped entirely.
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the helper
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

    }
    /**
     * Created as a field initializer, so it already exists when launchPurchase passes it to the
     * purchase flow.
     */
    OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);

    /**
     * Android App lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_watch_face_config);


        // Billing setup starts before the buy views are looked up. The billing listeners
        // null-check buyButton and buyFullVersionText, so a callback that arrives early only skips
        // the UI update.
        initIabHelper();
        buyFullVersionText = findViewById(R.id.textViewBuyFullVersion);
        buyButton = (Button) findViewById(R.id.buttonOpenFull);
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setOnClickListener(new BuyClickListener(this));

        // Null when the activity was launched without the peer id extra; onConnected then shows
        // the no-device dialog instead of reading the config.
        this.peerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");

        this.apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        Button btnRate = (Button)findViewById(R.id.buttonRate);
        btnRate.setOnClickListener(new RateClickListener(this));

        Button btnOtherApps = (Button)findViewById(R.id.buttonOtherApps);
        btnOtherApps.setOnClickListener( new OtherAppsClickListener(this));

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The Wearable connection opens in onStart and closes in onStop, so it lasts only while
        // the screen is visible. Each successful connect reloads the config in onConnected.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        if (null != apiClient) {
            apiClient.disconnect();
        }
        super.onStop();
    }
    @Override
    public void onDestroy()  {
        // Setting iabHelper to null is what makes the billing listeners return early if a callback
        // arrives after disposal.
        if (iabHelper != null) { iabHelper.dispose(); iabHelper = null; }
        super.onDestroy();
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Any check box other than the tip check box is taken to be the colon animation one. A
		// checked box sends 1 and an unchecked box sends 0.
		sendConfig((buttonView.getId() == R.id.checkBoxTipOnHandShake)?"KEY_ENABLE_TIP":"KEY_ENABLE_COLON_ANIMATION", isChecked ? 1 : 0);
	}
}
