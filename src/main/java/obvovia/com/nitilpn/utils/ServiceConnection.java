/*
 * Sends a request body by HTTP POST on a new background thread and delivers the outcome on the
 * main thread. postJson encodes a string as UTF-8 JSON, and post builds a multipart body in
 * memory, turning Bitmaps into JPEG parts. Both end in send, which can show a progress dialog
 * while the request runs. A 2xx status calls callback with the body; any other status or I/O error
 * calls fail. resizeImageForImageView stands apart and decodes a picture downsampled by powers of
 * two.
 */
package obvovia.com.nitilpn.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts to the API off the main thread and answers on the main thread: callback with the reply
 * body, or fail with the error.
 */
public class ServiceConnection {
    /**
     * Largest side, in pixels, that resizeImageForImageView allows after downsampling.
     */
    private static final int MAX_IMAGE_SIDE = 1024;
    private final Context context;
    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread called post or
     * postJson.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface CallBackListener {
        void callback(String result);

        void fail(String result);
    }

    public ServiceConnection(Context context) {
        this.context = context;
    }

    /**
     * Posts json as application/json.
     */
    public void postJson(boolean showProgress, final String url, final String json, final CallBackListener listener) {
        // Encoded as UTF-8 to match the charset declared in the content type.
        send(showProgress, url, "application/json; charset=utf-8", json.getBytes(java.nio.charset.StandardCharsets.UTF_8), listener);
    }

    /**
     * Posts map as multipart/form-data: each Bitmap as a JPEG file under its key, anything else as
     * a text field.
     */
    public void post(boolean showProgress, final String url, final Map<String, Object> map, final CallBackListener listener) {
        // Marks the parts of this body; the timestamp makes the marker differ from one request to
        // the next.
        String boundary = "----nitilpn" + System.currentTimeMillis();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // Each part opens with --boundary on its own line, then its headers, a blank line
                // and the data, as multipart/form-data requires.
                body.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
                // A Bitmap becomes a file part named <key>.jpg and is compressed straight into the
                // body at quality 90.
                if (value instanceof Bitmap) {
                    body.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + entry.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                    ((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 90, body);
                } else {
                    // Any other value is concatenated as text, so a null value is sent as the four
                    // letters null.
                    body.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + value).getBytes("UTF-8"));
                }
                // CRLF ends the part's data before the next boundary line.
                body.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter, with its trailing --, tells the server the body is complete.
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // In this case fail runs at once on the caller's thread, not through the handler, and
            // no request is sent.
            listener.fail(e.toString());
            return;
        }
        send(showProgress, url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), listener);
    }

    /**
     * Decodes the image file at path, scaled down so that no side exceeds 1024 pixels; null when it
     * can't be read.
     */
    public Bitmap resizeImageForImageView(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubling keeps inSampleSize a power of two, which the decoder honours exactly. Example:
        // a 4000x3000 photo gives 4000, then 2000, then 1000, so sample is 4 and the result is
        // 1000x750. An unreadable file leaves outWidth and outHeight at -1, so the loop is skipped
        // and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is false and the pixels are actually decoded this
        // time.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void send(boolean showProgress, final String url, final String contentType, final byte[] body,
                      final CallBackListener listener) {
        // A dialog needs an Activity that is not finishing; any other context, or showProgress
        // false, runs with no dialog.
        final ProgressDialog progress = showProgress && context instanceof Activity
                && !((Activity) context).isFinishing() ? ProgressDialog.show(context, null, "กรุณารอสักครู่...") : null;
        // One new thread per request with no queue, so the replies to several calls can arrive in
        // any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean ok;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // 15 s to connect and 30 s per read; a timeout is an IOException and so ends
                    // in fail.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("Content-Type", contentType);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    int code = connection.getResponseCode();
                    // Only 2xx counts as success; for example, 201 calls callback, while 404 or
                    // 500 calls fail.
                    ok = code >= 200 && code < 300;
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    // Error statuses read the error stream; when there is none, the reply is just
                    // "HTTP <code>", for example "HTTP 500".
                    result = in == null ? "HTTP " + code : read(in);
                    connection.disconnect();
                } catch (IOException e) {
                    // A malformed url throws MalformedURLException, which is an IOException, so it
                    // also ends in fail.
                    ok = false;
                    result = e.toString();
                }
                // Copied into finals so that the main-thread Runnable can capture them.
                final boolean success = ok;
                final String reply = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isShowing skips a dialog that is already gone, for example one closed
                        // together with its activity.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (success) {
                            listener.callback(reply);
                        } else {
                            listener.fail(reply);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decodes the whole reply as UTF-8, whatever charset the server declares.
        return bytes.toString("UTF-8");
    }
}
