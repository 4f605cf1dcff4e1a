/*
 * Parses the purchase JSON once, in the constructor. A missing productId throws JSONException,
 * while a missing developerPayload becomes an empty string through optString.
 */
package com.ixvalia.illusionwatchface.billing;

import org.json.JSONException;
import org.json.JSONObject;

//A purchase read from the store's purchase JSON
public class Purchase {
    private final String sku;
    private final String developerPayload;

    Purchase(String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        this.sku = json.getString("productId");
        this.developerPayload = json.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
