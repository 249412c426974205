/*
 * Hooks app behaviour into the push SDK's messaging service: every callback defers to the
 * superclass first, and the two receive callbacks then write a debug log line. The superclass
 * obtains its flex-view Intent from createFlexViewIntent, which here targets
 * PushNotificationReaderActivity.
 */
package obvovia.com.nitilpn

import android.content.Intent
import android.util.Log

import com.google.firebase.messaging.RemoteMessage

import obvovia.com.nitilpn.sdk.notification.PAMFirebaseMessagingService

class AppFirebaseMessagingService : PAMFirebaseMessagingService() {
    override fun onUserClickPushNotification(remoteMessage: RemoteMessage) {
        super.onUserClickPushNotification(remoteMessage)
    }

    override fun onReceivePushNotification(remoteMessage: RemoteMessage) {
        super.onReceivePushNotification(remoteMessage)
        Log.d("obvovia","onReceivePushNotification: ")
    }

    override fun onOpenURLScheme(urlScheme: String) {
        super.onOpenURLScheme(urlScheme)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("obvovia","Fuuuuuu: ")
    }

    /**
     * A new Intent is built on each call, with this service as its context.
     */
    override fun createFlexViewIntent(): Intent {
        return Intent(this, PushNotificationReaderActivity::class.java)
    }
}
