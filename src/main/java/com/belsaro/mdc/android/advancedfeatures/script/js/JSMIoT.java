/*
 * Forwards a JSON command from a page script to an IoT device. The message is parsed, copied into
 * an IOTMessage whose payload holds command, pin, value and interval, and handed to a new
 * IOTClient created for each call. The listener leaves every callback empty, so connection, login
 * and send errors reported there never reach the script.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.advancedfeatures.iot.IOTClient;
import com.belsaro.mdc.android.advancedfeatures.iot.IOTClientMessageListener;
import com.belsaro.mdc.android.advancedfeatures.iot.IOTMessage;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSIoTMessage;

public class JSMIoT extends AJSM {

    private Context mContext = null;

    public JSMIoT(Context context) {
        mContext = context;
    }


    @JavascriptInterface
    public boolean sendMessage (String jsonJSIoTMessage) {
        // True means only that parsing, building and the send call raised no exception; such
        // exceptions are logged and give false.
        boolean bRet = true;
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            JSIoTMessage jsIoT = gson.fromJson(jsonJSIoTMessage, JSIoTMessage.class);
            IOTMessage iotMessage  = new IOTMessage(jsIoT.destinationClientId, new IOTMessage.IOTPayload( jsIoT.command,  jsIoT.pin,  jsIoT.value,  jsIoT.interval));
            IOTClient iotClient    = new IOTClient(mContext);
            iotClient.setIOTClientMessageListener(new IOTClientMessageListener() {
                @Override
                public void onIOTStartMessage() {}

                @Override
                public void onIOTEndMessage(boolean logged) {}

                @Override
                public void onIOTStartConnect() {}

                @Override
                public void onIOTConnectError() {}

                @Override
                public void onIOTSendCommandError() {}

                @Override
                public void onIOTRetriveCommandError() {}

                @Override
                public void onIOTMEssageError() {}

                @Override
                public void onIOTLoginError() {}

                @Override
                public void onIOTExceptionMessage(Exception E, String msg) {}
            });
            iotClient.sentMessage(iotMessage);
        }
        catch (Exception E) {
            bRet = false;
            printJsExceprion(this.getClass().getName(),"sendMessage(String jsonJSIoTMessage)", E);
            Log.printException(this, E);
        }

        return bRet;
    }

}
