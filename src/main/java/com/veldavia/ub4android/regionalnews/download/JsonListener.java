/*
 * Callback that receives the JSON object parsed from a downloaded page.
 */
package com.veldavia.ub4android.regionalnews.download;

import org.json.JSONObject;

public interface JsonListener {
    void onResult(JSONObject result);
}
