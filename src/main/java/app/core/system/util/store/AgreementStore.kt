/*
 * Declares an empty interface, so implementing it adds no members.
 */
package app.core.system.util.store

interface AgreementStore {
}
