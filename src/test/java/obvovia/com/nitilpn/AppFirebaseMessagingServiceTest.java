/*
 * Tests the push-message service. Each test feeds a message straight into a service instance that
 * Robolectric builds. It then reads the newest notification from the shadow NotificationManager
 * and checks that notification's channel and the intent a tap would send. The first test follows a
 * "pam" message into PushNotificationReaderActivity. The second covers the parcel, service rating,
 * receipt and invoice actions, and checks that the four channels exist. StubServerTest supplies
 * the stub server and the Firebase setup.
 */
package obvovia.com.nitilpn;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import obvovia.com.nitilpn.activity.ActivityParcelDetail;
import obvovia.com.nitilpn.activity.ActivityPaymentRoom;
import obvovia.com.nitilpn.activity.ActivityRating;
import obvovia.com.nitilpn.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Firebase's servers can't be had: a message is delivered to the service Robolectric builds, as
 * the Firebase library does, by onMessageReceived with a RemoteMessage made from a Bundle.
 */
public class AppFirebaseMessagingServiceTest extends StubServerTest {
    /**
     * Payload of a parcel message. The test expects its BARCODE value to end up in
     * Utils.parcelBarcode, and the whole string to pass unchanged as the tap intent's "payload"
     * extra.
     */
    private static final String PARCEL = "{\"ADDR\":\"99/1\",\"BARCODE\":\"EE123456789TH\",\"DATE_CREATE\":\"2024-05-06\","
            + "\"DATE_EXP\":\"2024-05-20\",\"FULLNAME\":\"สมชาย ใจดี\",\"NTIT_NAME\":\"นิติบุคคลอาคารชุด เอ\","
            + "\"PARCEL_TYPE\":\"กล่อง\",\"REFCODE\":\"PA-0009\",\"ROOM_NAME\":\"A-101\",\"TIME_CREATE\":\"08:30\"}";

    /**
     * The shadow of this manager keeps every notification posted during the test, so deliver can
     * read the newest one.
     */
    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a message with data and a notification title; answers the notification posted. */
    private Notification deliver(String title, String... data) {
        // data is read as key/value pairs: data[0] is a key and data[1] its value, and so on. An
        // odd count throws ArrayIndexOutOfBoundsException at the last key. The gcm.n. keys form
        // the message's notification part: its title and body.
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", "ข้อความ " + title);
        service.onMessageReceived(new RemoteMessage(bundle));
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Takes the newest notification posted. If the service posted none, get(-1) throws.
        return all.get(all.size() - 1);
    }

    private static Intent opens(Notification notification) {
        // contentIntent is a PendingIntent. Its shadow keeps the Intent it was built from, so the
        // test can check the target screen and extras without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pamMessageOpensTheReaderWhichShowsTheFeaturedImageAndOpensTheUrl() throws Exception {
        // The flex markup holds an Image and a Text. The url is what a tap on the featured image
        // must open.
        String pam = new JSONObject().put("flex", "<Box><Image src=\"http://api.example/images/promo.png\"/><Text text=\"โปรโมชั่น\"/></Box>")
                .put("url", "https://www.examplecondo.example/promo").put("pixel", "http://api.example/images/pixel.png").toString();
        Notification notification = deliver("โปรโมชั่นใหม่", "pam", pam);
        assertEquals("pam", notification.getChannelId());
        Intent tap = opens(notification);
        assertEquals(PushNotificationReaderActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(pam, tap.getStringExtra("pam"));

        // Builds the reader from the very intent the notification would send, as a real tap would.
        Activity reader = Robolectric.buildActivity(PushNotificationReaderActivity.class, tap).setup().get();
        android.widget.ImageView featured = reader.findViewById(R.id.imageView);
        // Picasso delivers in batches after a delay on the clock that Robolectric runs
        waitFor(() -> {
            // Each turn advances the main looper's clock by 100 ms, so a delayed image batch can
            // arrive before the drawable is checked.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return featured.getDrawable() != null;
        });
        // Tapping the featured image must start an ACTION_VIEW for the url and finish the reader.
        featured.performClick();
        Intent url = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://www.examplecondo.example/promo", url.getDataString());
        assertTrue(reader.isFinishing());

        // With no flex there is nothing to show, so the reader opens the url at once and finishes.
        String linkOnly = new JSONObject().put("url", "https://www.examplecondo.example/promo").put("pixel", "http://api.example/images/pixel.png").toString();
        Activity noFlex = Robolectric.buildActivity(PushNotificationReaderActivity.class, new Intent().putExtra("pam", linkOnly)).setup().get();
        assertEquals("https://www.examplecondo.example/promo", shadowOf(noFlex).getNextStartedActivity().getDataString());
        assertTrue(noFlex.isFinishing());

        // With no "pam" extra at all, the reader finishes straight away.
        Activity empty = Robolectric.buildActivity(PushNotificationReaderActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void actionMessagesOpenTheirScreensOnTheirChannels() throws Exception {
        // PARCEL_WAITING goes to the "parcel" channel and opens ActivityParcelDetail. Delivering
        // it also stores the payload's barcode.
        Notification parcel = deliver("พัสดุมาถึง", "action", "PARCEL_WAITING", "payload", PARCEL);
        assertEquals("parcel", parcel.getChannelId());
        assertEquals(ActivityParcelDetail.class.getName(), opens(parcel).getComponent().getClassName());
        assertEquals(PARCEL, opens(parcel).getStringExtra("payload"));
        assertEquals("EE123456789TH", Utils.parcelBarcode);

        // The payload's evalGuid reaches ActivityRating as the "id" extra, here "EV-1".
        Notification eval = deliver("ประเมินงานบริการ", "action", "SERVICE_EVAL", "payload", "{\"evalGuid\":\"EV-1\"}");
        assertEquals("services", eval.getChannelId());
        assertEquals(ActivityRating.class.getName(), opens(eval).getComponent().getClassName());
        assertEquals("EV-1", opens(eval).getStringExtra("id"));

        // The action string is matched exactly as written. An empty JSON payload is enough to
        // reach the payment screen.
        Notification receipt = deliver("ชำระเงินสำเร็จ", "action", "recipt_success", "payload", "{}");
        assertEquals("payment", receipt.getChannelId());
        assertEquals(ActivityPaymentRoom.class.getName(), opens(receipt).getComponent().getClassName());

        String invoicePayload = "{\"invoiceId\":\"INV-1\",\"fcIsRent\":\"0\"}";
        // Invoice also opens ActivityPaymentRoom. Unlike the receipt case, it keeps both the
        // payload and the action as extras.
        Notification invoice = deliver("ใบแจ้งหนี้ใหม่", "action", "Invoice", "payload", invoicePayload);
        assertEquals("payment", invoice.getChannelId());
        assertEquals(ActivityPaymentRoom.class.getName(), opens(invoice).getComponent().getClassName());
        assertEquals(invoicePayload, opens(invoice).getStringExtra("payload"));
        assertEquals("Invoice", opens(invoice).getStringExtra("action"));

        // Checked after all deliveries, so each channel named here must exist by the end of the
        // test.
        for (String channel : new String[]{"pam", "parcel", "services", "payment"}) {
            assertNotNull(channel, manager.getNotificationChannel(channel));
        }
    }
}
