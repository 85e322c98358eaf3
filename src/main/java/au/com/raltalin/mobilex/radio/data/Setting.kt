/*
 * Lists setting identifiers. userKey joins simpleName and the constant name with a hyphen, so each
 * constant gets a distinct key.
 */
package au.com.raltalin.mobilex.radio.data

import au.com.raltalin.mobilex.foundation.utils.simpleName

enum class Setting {
    Language,
    AutoPlay,
    NormaliseVol,
    LiveRadio,
    Podcast,
    Catchup,
    Topic,
    Debug,
    AutoOn,
    SleepTimer,
    DataOff,
    WifiOnly,
    AutoDownload,
    AutoRemove,
    Environment,
    DeviceID,
    SBSNews,
    SBSOD,
    SBS,
    TechnicalIssue,
    Feedback,
    Complaints,
    Terms,
    Policy,
    Version,
    SystemTheme,
    SystemThemeOptions,
    ;

    /**
     * Only the name part differs between constants, so renaming a constant changes its key.
     */
    val userKey: String get() = "${this.simpleName}-$name"
}
