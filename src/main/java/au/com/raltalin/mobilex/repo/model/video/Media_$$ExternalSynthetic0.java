/*
 * Declares an empty public class that holds no state and no methods.
 */
package au.com.raltalin.mobilex.repo.model.video;

@SuppressWarnings("unused")
public class Media_$$ExternalSynthetic0 {
}
