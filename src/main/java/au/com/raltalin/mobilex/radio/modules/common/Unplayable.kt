/*
 * A marker interface with no members; it adds a type that checks can test for.
 */
package au.com.raltalin.mobilex.radio.modules.common

interface Unplayable {}
