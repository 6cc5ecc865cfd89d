/*
 * A PhoneStateListener, registered at most once per application context, passes each call state to
 * onCallState. When a ringing call ends or is answered, the same activity is started again, with
 * null path and name.
 */
package com.garrilix.show.video.service;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.garrilix.common.app.AppContext;
import com.garrilix.show.video.ui.activity.CallShowActivity;

import unnamed.FileUtil;
import unnamed.LogUtil;
import unnamed.SpUtil;

/**
 * The call show on incoming calls.
 */
public class PhoneVideoService {

    /**
     * Listens to the phone's call state: while a call rings it shows the stored call-show video
     * (KEY_CALL_SHOW_VIDEO_SAVE_PATH), and takes it away when the call is answered or ends.
     */
    public static class PhoneListenerService {

        /** The application the listener was registered for. */
        private static Context listening;

        /** Whether a ringing call shows the call show now. */
        private static boolean showing;

        /**
         * Starts listening, once for the application; later calls change nothing.
         */
        public static synchronized void initSystemCallCore() {
            Context context = AppContext.instance;
            // Identity check against the context last registered; a repeat call with the same
            // instance returns here.
            if (listening == context) {
                return;
            }
            PhoneStateListener callListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    onCallState(context, state);
                }
            };
            // If listen throws SecurityException, listening stays unchanged, so a later call tries
            // to register again.
            try {
                context.getSystemService(TelephonyManager.class).listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
                listening = context;
                showing = false;
            } catch (SecurityException e) {
                LogUtil.error("PhoneListenerService", "no phone state permission: " + e);
            }
        }

        private static void onCallState(Context context, int state) {
            // The path is read on every state change, so a newly stored video applies without
            // registering again.
            String path = SpUtil.INSTANCE.getString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", "");
            // Example: RINGING with the file present sets showing and starts the call show.
            // OFFHOOK then clears showing and starts the activity with nulls. The IDLE that
            // follows does nothing. Ringing without the file leaves showing unchanged.
            if (state == TelephonyManager.CALL_STATE_RINGING && FileUtil.exists(path)) {
                showing = true;
                context.startActivity(CallShowActivity.intent(context, path,
                        SpUtil.INSTANCE.getString("SET_CALL_SHOW_NAME", "")));
            } else if (state != TelephonyManager.CALL_STATE_RINGING && showing) {
                showing = false;
                context.startActivity(CallShowActivity.intent(context, null, null));
            }
        }
    }
}
