/*
 * Declares an empty public class with only the implicit default constructor.
 */
package au.com.raltalin.mobilex.foundation.utils;

@SuppressWarnings("unused")
public class Entity_$$ExternalSynthetic0 {
}
