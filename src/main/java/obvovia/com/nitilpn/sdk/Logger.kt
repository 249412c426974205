/*
 * Prints prefixed console messages; clearing enableLog silences every later call.
 */
package obvovia.com.nitilpn.sdk

class Logger {
    companion object {
        var enableLog = true

        fun log(msg: String) {
            if (!this.enableLog) return
            print("\n\uD83E\uDD84 PAM : $msg")
        }
    }
}
