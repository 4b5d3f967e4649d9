/*
 * Declares Seeker, an empty interface without type parameters or members.
 */
package app.lookup

interface Seeker
