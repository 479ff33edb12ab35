/*
 * Exposes Mobihelp's static calls as instance methods for Unity, through one shared instance that
 * getInstance creates on first use. Most methods pass their arguments straight to Mobihelp.
 * initPlugin builds the config that Mobihelp.init receives. getUnreadCountAsync keeps the Unity
 * target object and method in fields, so the callback can send the unread count back through
 * UnityPlayer.UnitySendMessage.
 */
package com.bravivex.freshdesksupport;

import android.app.Activity;

import com.ralrolor.mobihelp.FeedbackType;
import com.ralrolor.mobihelp.Mobihelp;
import com.ralrolor.mobihelp.MobihelpCallbackStatus;
import com.ralrolor.mobihelp.MobihelpConfig;
import com.ralrolor.mobihelp.UnreadUpdatesCallback;
import com.unity3d.player.UnityPlayer;

/**
 * Wrapper around Mobihelp for calls from Unity.
 */
public class UnitySupport {
    /**
     * These fields hold the Unity target for the async unread count. Each getUnreadCountAsync call
     * overwrites them, so a callback that fires later goes to the newest target.
     */
    private String gameObjName, methodName;

    private static UnitySupport instance = null;

    public static UnitySupport getInstance(){
        if(instance == null){
            instance = new UnitySupport();
        }
        return instance;
    }

    UnreadUpdatesCallback countUpdateCallback = new UnreadUpdatesCallback()
    {

        @Override
        public void onResult(MobihelpCallbackStatus status, Integer result)
        {
            // String concatenation turns the count into text for Unity, so a result of 3 is sent
            // as "3".
            UnityPlayer.UnitySendMessage (gameObjName, methodName, ""+result);
        }

    };

    public void addCustomData(String key, String value) {
        Mobihelp.addCustomData(key, value);
    }

    public void clearCustomData(Activity activity) {
        Mobihelp.clearCustomData(activity);
    }

    public void clearUserData(Activity activity) {
        Mobihelp.clearUserData(activity);
    }

    public int getUnreadCount(Activity activity){
        return Mobihelp.getUnreadCount(activity);
    }

    public void getUnreadCountAsync(Activity activity, String gameObjName,String methodName){
        this.gameObjName = gameObjName;
        this.methodName = methodName;
        Mobihelp.getUnreadCountAsync(activity, countUpdateCallback);
    }

    public void initPlugin(Activity activity, String domain, String app_key, String app_secret, boolean autoReply, int feedbackType) {
        MobihelpConfig config = new MobihelpConfig(domain, app_key, app_secret);
        // When autoReply is false, the config keeps whatever auto-reply setting it was built with.
        if(autoReply) {
            config.setAutoReplyEnabled(true);
        }
        // This maps 1, 2 and 3 to the three FeedbackType values; any other number leaves the
        // config's own feedback type in place.
        switch(feedbackType) {
            case 1:
                config.setFeedbackType(FeedbackType.ANONYMOUS);
                break;
            case 2:
                config.setFeedbackType(FeedbackType.NAME_REQUIRED);
                break;
            case 3:
                config.setFeedbackType(FeedbackType.NAME_AND_EMAIL_REQUIRED);
                break;
            default:
                break;
        }
        Mobihelp.init(activity, config);
    }

    public void showConversations(Activity activity) {
        Mobihelp.showConversations(activity);
    }

    public void showFeedback(Activity activity) {
        Mobihelp.showFeedback(activity);
    }

    public void showSupport(Activity activity) {
        Mobihelp.showSupport(activity);
    }
}
