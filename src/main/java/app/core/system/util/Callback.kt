/*
 * Single-method callback that hands one value of type T to call.
 */
package app.core.system.util

interface Callback<T>
{
    fun call(t:T)
}
