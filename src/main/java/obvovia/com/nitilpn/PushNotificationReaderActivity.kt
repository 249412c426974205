/*
 * Displays a pushed message carried as JSON in the "pam" intent extra. The pixel image is always
 * loaded first. Without a flex layout the link opens at once; with one, the layout's first image
 * is shown and tapping it opens the link. openLink finishes the activity, as does a missing extra.
 */
package obvovia.com.nitilpn

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView

import org.json.JSONObject

import obvovia.com.nitilpn.sdk.pony.FlexLangParser
import obvovia.com.nitilpn.sdk.utils.Helper

class PushNotificationReaderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_notification_reader)
        val bundle = intent.extras
        val pamBody = bundle?.getString("pam")
        if (pamBody != null){

            // org.json getString throws when "url" or "pixel" is absent, so both keys are required;
            // without "flex" the link opens.
            val pamJSON   =   JSONObject(pamBody)
            val layout    =   pamJSON.optString("flex", null)
            val link      =   pamJSON.getString("url")
            val pixel     =   pamJSON.getString("pixel")

            // This runs before the flex check, so the pixel loads even when the link opens
            // straight away.
            Helper.loadPhoto(applicationContext,pixel,findViewById(R.id.pixelImage))
            if (layout == null){
                openLink(link)
                return
            }

            // If parsing yields null, no image or click handler is set and the activity stays
            // open.
            val flex = FlexLangParser().parse(layout)
            if (flex != null){
                // The first child's "src" prop is read; a null value skips the image load, but the
                // click handler below is still attached.
                val img = flex.child[0].props["src"] as String?
                if (img != null){
                    Helper.loadPhoto(applicationContext, img, findViewById(R.id.imageView))
                }
                findViewById<ImageView>(R.id.imageView).setOnClickListener {
                    openLink(link)
                }
            }
        }else {
            finish()
        }

    }

    private fun openLink(link: String?){
        link?.let {
            // Matching ignores case, so "https" links also open through ACTION_VIEW.
            if(link.startsWith("http", true)){
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                startActivity(i)
            }else{
                val uri = Uri.parse(link)
                uri?.let {
                    if(it.path == "/somepath"){

                    }
                }

            }
        }
        // This runs on every path, including a null link, so the reader closes after handling the
        // link.
        finish()

    }
}
