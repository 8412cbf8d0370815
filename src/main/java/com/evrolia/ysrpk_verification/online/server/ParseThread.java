/*
 * Runs one web-service call on a background thread, picked by matching methodType against a fixed
 * set of names, and posts the call's integer result to the UI handler as Message.what; if anything
 * throws, it posts 98 instead.
 */
package com.evrolia.ysrpk_verification.online.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ParseThread extends Thread {

    Context mContext;
    Handler mUIHandler;
    String methodType;
    String arg1;
    String arg2;
    String value3;
    String value4;
    String value5;
    String value6;
    String value7;

    /**
     * arg1 and arg2 stay null with this constructor, so only calls that ignore them should be
     * started this way.
     */
    public ParseThread(Context context, Handler handler, String methodType) {
        mUIHandler = handler;
        mContext = context;
        this.methodType = methodType;
    }

    public ParseThread(Context context, Handler handler, String methodType,
                       String arg1, String arg2) {
        mUIHandler = handler;
        mContext = context;
        this.methodType = methodType;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }


    @Override
    public void run() {
        Message message = new Message();
        try {
            System.out.println("***********Inside Parsethread**********");
            WebserviceCall call = new WebserviceCall(mContext);
            // Stays 0 when methodType matches no name, so an unknown name still sends what = 0.
            int i = 0;
            // Matching ignores case; a null methodType throws here and is reported as 98.
            if (methodType.equalsIgnoreCase("DownloadRD")) {
                i = call.DownloadRD(arg1);
            } else if (methodType.equalsIgnoreCase("GET_PENSIONER_DETAILS_REPORT")) {
                i = call.GET_PENSIONER_DETAILS_REPORT();
            } else if (methodType.equalsIgnoreCase("GetDistrictCode")) {
                i = call.GetDistrictCode();
            } else if (methodType.equalsIgnoreCase("GET_PENSIONERS_INFO")) {
                i = call.GET_PENSIONERS_INFO();
            } else if (methodType.equalsIgnoreCase("GET_DISABLED_PENSIONERS_INFO")) {
                i = call.GET_DISABLED_PENSIONERS_INFO();
            }
            Log.d("cricbuzz", "JSON PARSED");
            message.what = i;
            System.out.println(i);
            // With no handler the result is dropped silently.
            if (mUIHandler != null) {
                Log.d("cricbuzz", "JSON SENT");
                mUIHandler.sendMessage(message);
                Log.d("cricbuzz", "JSON AFTER SENT");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // The same Message is reused, so an exception from any call overrides its result.
            message.what = 98;
            if (mUIHandler != null) {
                mUIHandler.sendMessage(message);
            }
        }
    }


}
