/*
 * Declares an empty public class whose annotation silences unused-code warnings.
 */
package au.com.raltalin.mobilex.radio.media;

@SuppressWarnings("unused")
public class Status_$$ExternalSynthetic0 {
}
