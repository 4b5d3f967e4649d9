/*
 * Describes a lookup from keys T to values V, read directly by key or through its cursor.
 */
package app.lookup

import app.core.function.Mapper

interface Lookup<T, V> : Source<V>, Mapper<T, V> {
  val cursor: Cursor<T, V>
  /**
   * Being an operator, this lets callers write lookup[key].
   */
  operator fun get(key: T): V

  interface Cursor<T, V> : Seeker, Mapper<T, V>
}
