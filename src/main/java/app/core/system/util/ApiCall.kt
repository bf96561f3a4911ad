/*
 * Delivers an operation's outcome: onSuccess takes a value of type T, onFailure takes an error of
 * type E.
 */
package app.core.system.util

interface ApiCall<T,E>
{
    fun onSuccess(json: T)
    fun onFailure(error: E)
}
