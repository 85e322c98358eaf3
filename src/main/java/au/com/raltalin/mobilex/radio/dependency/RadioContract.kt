/*
 * Names the bridged dependencies. Bridge.get passes each entry's ordinal to produce, so the order
 * of entries matters.
 */
package au.com.raltalin.mobilex.radio.dependency

enum class RadioContract {
    AdobeEcidProvider,
    AdobeEdgeTracker,
    AdobeExperienceInitialiser,
    AppMessages,
    AsyncStorage,
    CloudMessages,
    CastDelegate,
    NewRelicTracker,
    RemoteControls,
    RemoteData,
    Tokenizer,
}
