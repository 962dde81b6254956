/*
 * Lets scripts set the sync type stored in AppParams and read the logged-in user. The user is
 * returned as pretty-printed JSON of a JSUser built from the stored server user name and agent id.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsaro.mdc.android.advancedfeatures.script.event.JSMEventID;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSUser;
import com.belsaro.mdc.android.app.AppParams;

public class JSMConfig extends AJSM implements JSMEventID {

    private Context mContext = null;

    public JSMConfig(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void setSyncType(int syncType) {
        // Stored as given with no range check; readers of "synctype" decide what each value means.
        AppParams.getInstance().setValue("synctype", syncType);
    }

    @JavascriptInterface
    public String getLoggedUser() {
        AppParams p = AppParams.getInstance();
        String currentUserName = p.getStringValue("serveruser");
        String userId = p.getStringValue("serveridagente");

        JSUser jsUser = new JSUser(currentUserName, userId);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String sGson = gson.toJson(jsUser);
        return sGson;
    }
}
