/*
 * Builds analytics events as JSON and posts them fire-and-forget through ServiceConnection.
 * trackPageview and trackPushToken each put their fields under form_fields next to the event name,
 * and track sends the result without a progress dialog, ignoring replies and only logging
 * failures. getPushNotificationToken reads the FCM token synchronously and hands it to the
 * callback, which can pass it on to trackPushToken.
 */
package obvovia.com.nitilpn.sdk

import android.app.Application

import com.google.firebase.iid.FirebaseInstanceId

import org.json.JSONObject

import obvovia.com.nitilpn.utils.Constants
import obvovia.com.nitilpn.utils.ServiceConnection

/**
 * The tracking SDK: page views and push tokens are posted as events to the API's "pam" address.
 */
class PAM(private val application: Application) {
    /**
     * Events go to BASE plus pam, the same base as the app's other API addresses.
     */
    private val url = Constants.BASE + "pam"

    fun trackPageview(pageTitle: String?, pageUrl: String?, firstName: String?, lastName: String?) {
        // Null arguments become JSONObject.NULL because JSONObject.put with a null value removes
        // the key; this way the server still receives every field.
        track("page_view", JSONObject()
                .put("page_title", pageTitle ?: JSONObject.NULL)
                .put("page_url", pageUrl ?: JSONObject.NULL)
                .put("firstname", firstName ?: JSONObject.NULL)
                .put("lastname", lastName ?: JSONObject.NULL))
    }

    /**
     * Hands the device's FCM token (null when Firebase has none) to callback.
     */
    fun getPushNotificationToken(senderId: String, mediaAlias: String, callback: (String?) -> Unit) {
        // senderId and mediaAlias are only logged; the token always comes from the default
        // Firebase instance.
        Logger.log("push token for sender $senderId, media $mediaAlias")
        // The callback runs synchronously on the calling thread, before this method returns.
        callback(FirebaseInstanceId.getInstance().token)
    }

    fun trackPushToken(mediaAlias: String, token: String?) {
        track("save_push", JSONObject()
                .put("media_alias", mediaAlias)
                .put("android_notification", token ?: JSONObject.NULL))
    }

    /**
     * Posts {"event": event, "form_fields": formFields} as a JSON body.
     */
    private fun track(event: String, formFields: JSONObject) {
        Logger.log("track $event")
        val body = JSONObject().put("event", event).put("form_fields", formFields)
        // showProgress is false, so tracking never shows a dialog, and each call starts its own
        // request thread.
        ServiceConnection(application).postJson(false, url, body.toString(), object : ServiceConnection.CallBackListener {
            // Successful replies are discarded.
            override fun callback(result: String) {}

            override fun fail(result: String) {
                Logger.log("track $event failed: $result")
            }
        })
    }
}
