package obvovia.com.nitilpn.sdk.utils

import android.content.Context
import android.widget.ImageView

import com.squareup.picasso.Picasso

object Helper {
    /**
     * Loads the image at url into imageView; an empty url or a missing view loads nothing.
     */
    @JvmStatic
    fun loadPhoto(context: Context, url: String?, imageView: ImageView?) {
        if (url.isNullOrEmpty() || imageView == null) return
        Picasso.with(context).load(url).into(imageView)
    }
}
