/*
 * Declares two methods; callers of clearViewCache may omit its argument, which then defaults to
 * null.
 */
package app.core.system.util

interface StringDecoder
{
    fun getViewById()
    fun clearViewCache(currentlyScrolledDay: Any? = null)
}
