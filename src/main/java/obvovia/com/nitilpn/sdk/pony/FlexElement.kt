package obvovia.com.nitilpn.sdk.pony

/**
 * One element of a flex layout: its tag name, its properties (the tag's attributes) and its child
 * elements in order.
 */
class FlexElement(val name: String) {
    val props: MutableMap<String, Any?> = LinkedHashMap()
    val child: MutableList<FlexElement> = ArrayList()
}
