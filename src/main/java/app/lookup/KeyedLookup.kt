/*
 * Fixes both Lookup type parameters to Any?, giving an untyped keyed lookup.
 */
package app.lookup

interface KeyedLookup : Lookup<Any?, Any?>, Source<Any?>
