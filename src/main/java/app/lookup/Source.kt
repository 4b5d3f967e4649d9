/*
 * Declares an empty interface generic in V, without any members.
 */
package app.lookup

interface Source<V>
