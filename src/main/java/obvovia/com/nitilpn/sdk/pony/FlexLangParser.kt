package obvovia.com.nitilpn.sdk.pony

import android.util.Xml

import org.xmlpull.v1.XmlPullParser

import java.io.StringReader

/**
 * Reads the flex markup of a push message: XML-like tags whose attributes are the element's props,
 * e.g. <Box><Image src="https://..."/><Text text="..."/></Box>.
 */
class FlexLangParser {
    /**
     * The root element, or null for text that is not well-formed markup.
     */
    fun parse(text: String): FlexElement? {
        return try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(text))
            val stack = ArrayList<FlexElement>()
            var root: FlexElement? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    val element = FlexElement(parser.name)
                    for (i in 0 until parser.attributeCount) {
                        element.props[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    if (stack.isEmpty()) root = element else stack.last().child.add(element)
                    stack.add(element)
                } else if (event == XmlPullParser.END_TAG) {
                    stack.removeAt(stack.size - 1)
                }
                event = parser.next()
            }
            root
        } catch (e: Exception) {
            null
        }
    }
}
