/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications that open app screens
 * when tapped. onCreate registers four high-importance channels and stores the running instance in
 * the companion field. onMessageReceived then reads the data map: a "pam" key routes to the reader
 * activity, and otherwise the "action" string picks parcel, service rating, receipt or invoice
 * notifications. Each builder packs payload fields into an Intent, wraps it in a PendingIntent,
 * posts on its own channel and keys the notification by the title's hash. Subclasses can override
 * the open hooks, which do nothing here.
 */
package obvovia.com.nitilpn.sdk.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.json.JSONObject

import obvovia.com.nitilpn.PushNotificationReaderActivity
import obvovia.com.nitilpn.R
import obvovia.com.nitilpn.activity.ActivityParcelDetail
import obvovia.com.nitilpn.activity.ActivityPaymentRoom
import obvovia.com.nitilpn.activity.ActivityRating
import obvovia.com.nitilpn.utils.JsonParser
import obvovia.com.nitilpn.utils.Utils

open class PAMFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Channel IDs. channelID and channelName hold the same value, and the other three channels use
     * one string as both ID and visible name.
     */
    private val channelID = "pam"
    private val channelName = "pam"
    private val parcelChannel = "parcel"
    private val serviceChannel = "services"
    private val paymentChannel = "payment"
    /**
     * Open hook that returns null unless a subclass overrides it.
     */
    open fun createFlexViewIntent(): Intent? {
        return null
    }

    /**
     * Empty default hooks for subclasses. Nothing in this class calls them.
     */
    open fun onReceivePushNotification(remoteMessage: RemoteMessage) {}
    open fun onUserClickPushNotification(remoteMessage: RemoteMessage) {}
    open fun onOpenURLScheme(urlScheme: String) {}

    override fun onCreate() {
        super.onCreate()
        // Other code reading current gets the most recently created instance. This class never
        // clears it.
        current = this
        // Channels must exist before any notify call on Android 8+, so they are created once here
        // rather than per message. Creating an ID that already exists does not add a duplicate
        // channel.
        createNotificationChannel(this@PAMFirebaseMessagingService, channelName, channelID, "App notification channel.")
        createNotificationChannel(this@PAMFirebaseMessagingService, parcelChannel, parcelChannel, "Parcel notification channel")

        createNotificationChannel(this@PAMFirebaseMessagingService, serviceChannel, serviceChannel, "Services notification channel")

        createNotificationChannel(this@PAMFirebaseMessagingService, paymentChannel, paymentChannel, "Payment notification channel")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        var param: String?
        val data = remoteMessage.data
        Log.d("Push_notification : ",data.toString())
        // A "pam" key takes precedence. When it is present, no action-based notification is built
        // even if "action" is also set.
        if (data.containsKey("pam")) {
            param = data["pam"]
            if (param != null) {
                // If the message has no notification block, title and body are empty. An empty
                // title hashes to 0, so all such notifications share one ID and replace each
                // other.
                var title = remoteMessage.notification?.title ?:""
                var body = remoteMessage.notification?.body ?: ""
                createNotify(param,title, body)
            }
        }else{
            Log.d("Push_notification : ",data["payload"].toString())
            // Without "pam", the map must carry "action". If it is absent, !! throws
            // NullPointerException and nothing is shown.
            var action = data["action"]!!

                // These are four separate ifs matched by case-sensitive substring. An action such
                // as "PARCEL_Invoice" posts both a parcel and an invoice notification, "invoice"
                // in lower case matches none, and an action matching nothing posts nothing.
                if (action.contains("PARCEL_")) {
                    if (data != null) {
                        var title = remoteMessage.notification?.title ?:""
                        var body = remoteMessage.notification?.body ?: ""
                        createNotifyParcel(data, title, body)
                    }
                }
                if (action.contains("SERVICE_EVAL")) {
                    if (data != null) {
                        var title = remoteMessage.notification?.title ?:""
                        var body = remoteMessage.notification?.body ?: ""
                        createNotifyService(data, title, body)
                    }
                }
            if (action.contains("recipt_success")) {
                if (data != null) {
                    var title = remoteMessage.notification?.title ?:""
                    var body = remoteMessage.notification?.body ?: ""
                    createNotifyRecipt(title, body)
                }

            }
            if (action.contains("Invoice")) {
                if (data != null) {
                    var title = remoteMessage.notification?.title ?:""
                    var body = remoteMessage.notification?.body ?: ""
                    createNotifyInvoice(data,title, body)
                }

            }
        }
    }

    private fun createNotify(pam: String, messageTitle: String, messageBody: String) {
        Log.d("Push_notification","createNotify")
        Log.d("Push_notification","go go")
        val intent = Intent(applicationContext, PushNotificationReaderActivity::class.java)
        intent.putExtra("pam", pam)
        // The request code is the current time in milliseconds cut to its low 32 bits, so each
        // notification's tap keeps its own extras. FLAG_CANCEL_CURRENT cancels any matching
        // existing PendingIntent before the new one is made.
        val pIntent = PendingIntent.getActivity(this@PAMFirebaseMessagingService, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT)
        // The later setDefaults(DEFAULT_SOUND) replaces DEFAULT_ALL, so only the default sound is
        // requested. On Android 8+ the channel's settings decide sound and importance instead of
        // these builder values.
        val notificationBuilder = NotificationCompat.Builder(this@PAMFirebaseMessagingService, channelID).setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
        // Context.getColor exists only from API 23, hence the guard. Older devices get no accent
        // color set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationBuilder.color = this@PAMFirebaseMessagingService.getColor(R.color.colorAccent)
        }
        // The notification ID is the title's hash. A second push with the same title, for example
        // two titled "Parcel", replaces the first instead of stacking, even across channels.
        NotificationManagerCompat.from(this@PAMFirebaseMessagingService).notify(messageTitle.hashCode(), notificationBuilder.build())
    }

    private fun createNotifyParcel(data:Map<String,String>,messageTitle: String,messageBody:String){
        val intent = Intent(applicationContext, ActivityParcelDetail::class.java)

        Log.d("PushTrace","Action : "+data["action"])
        // The parsed object is used only for the barcode below. The activity receives the raw
        // payload string and the action as extras.
        val parcel = JsonParser.parseParcelDetailPush(data["payload"])


        Log.d("PushTrace","payload: "+parcel.barcode)

        // The barcode is stored in Utils.parcelBarcode as text (registered and EMS codes hold
        // letters), whether or not the user taps the notification.
        Utils.parcelBarcode = parcel.barcode
        intent.putExtra("payload", data["payload"])
        intent.putExtra("action", data["action"])
        val pIntent = PendingIntent.getActivity(this@PAMFirebaseMessagingService, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val notificationBuilder = NotificationCompat.Builder(this@PAMFirebaseMessagingService, parcelChannel).setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationBuilder.color = this@PAMFirebaseMessagingService.getColor(R.color.colorAccent)
        }
        NotificationManagerCompat.from(this@PAMFirebaseMessagingService).notify(messageTitle.hashCode(), notificationBuilder.build())
    }

    private fun createNotifyService(data:Map<String,String>,messageTitle: String,messageBody:String){
        val intent = Intent(applicationContext, ActivityRating::class.java)
        val payLoadString  = data["payload"]
        // A payload that is not a JSON object makes this constructor throw JSONException, and
        // getString throws if "evalGuid" is absent. In either case no rating notification is
        // posted.
        var payLoadJSONObject = JSONObject(payLoadString)
        val serviceRateId = payLoadJSONObject.getString("evalGuid")
        // The evaluation GUID travels under the extra key "id".
        intent.putExtra("id", serviceRateId)
        val pIntent = PendingIntent.getActivity(this@PAMFirebaseMessagingService, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val notificationBuilder = NotificationCompat.Builder(this@PAMFirebaseMessagingService, serviceChannel).setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationBuilder.color = this@PAMFirebaseMessagingService.getColor(R.color.colorAccent)
        }
        NotificationManagerCompat.from(this@PAMFirebaseMessagingService).notify(messageTitle.hashCode(), notificationBuilder.build())
    }

    private fun createNotifyRecipt(messageTitle: String,messageBody:String){
        // Receipt taps open the payment room with no extras, since only the title and body reach
        // this method.
        val intent = Intent(applicationContext, ActivityPaymentRoom::class.java)
        val pIntent = PendingIntent.getActivity(this@PAMFirebaseMessagingService, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val notificationBuilder = NotificationCompat.Builder(this@PAMFirebaseMessagingService, paymentChannel).setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationBuilder.color = this@PAMFirebaseMessagingService.getColor(R.color.colorAccent)
        }
        NotificationManagerCompat.from(this@PAMFirebaseMessagingService).notify(messageTitle.hashCode(), notificationBuilder.build())
    }


    private fun createNotifyInvoice(data:Map<String,String>,messageTitle: String,messageBody:String){
        // Invoice taps open the same screen as receipts, but here the raw payload and the action
        // are passed as extras.
        val intent = Intent(applicationContext, ActivityPaymentRoom::class.java)


        intent.putExtra("payload", data["payload"])
        intent.putExtra("action", data["action"])
        val pIntent = PendingIntent.getActivity(this@PAMFirebaseMessagingService, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val notificationBuilder = NotificationCompat.Builder(this@PAMFirebaseMessagingService, paymentChannel).setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationBuilder.color = this@PAMFirebaseMessagingService.getColor(R.color.colorAccent)
        }
        NotificationManagerCompat.from(this@PAMFirebaseMessagingService).notify(messageTitle.hashCode(), notificationBuilder.build())
    }



    /**
     * Does nothing below Android 8, which has no channels. There the builder's priority and
     * defaults apply instead.
     */
    private fun createNotificationChannel(context: Context, name: String, channelId: String, description: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            // Once a channel exists, Android keeps the user-visible settings it was created with.
            // Changing importance, badge or lights here affects only fresh installs or a new
            // channel ID, while name and description can still update.
            channel.setShowBadge(false)
            channel.enableLights(true)
            channel.lightColor = Color.BLUE
            // Register the channel with the system
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        /**
         * Set in onCreate and not reset anywhere in this class, so it keeps a reference to the
         * last created service instance.
         */
        var current: PAMFirebaseMessagingService? = null
    }
}
