/*
 * Declares an empty interface generic in T and V, without members.
 */
package app.core.function

interface Mapper<T, V>
