/*
 * Storage key names for user settings, plus Setting-based helpers that read and write status flags
 * and selected options under each setting's userKey.
 */
package au.com.raltalin.mobilex.radio.data

import au.com.raltalin.mobilex.userdata.UserData

public const val KEY_NEW_USER = "key_new_user"
public const val KEY_PUSH_STATUS = "key_push_status"
public const val KEY_ENVIRONMENT = "key_environment"
public const val KEY_SELECTIONS = "key_selections"
public const val KEY_LANGUAGES = "key_languages"
public const val KEY_FILTER_CODES = "key_filter_codes"
public const val UI_THEME = "key_ui_theme"
public const val KEY_APP_CONFIG = "key_app_config"
public const val KEY_ADOBE_ECID = "key_adobe_ecid"
public const val KEY_TOKENIZER_USERNAME = "streamguys_tokenizer_username"
public const val KEY_TOKENIZER_KEY = "streamguys_tokenizer_key"
public const val KEY_TOKENIZER_VECTOR = "streamguys_tokenizer_vector"
public const val KEY_TOKENIZER_EXPIRY = "streamguys_tokenizer_expiry"
public const val KEY_TOKENIZER_TIMEOUT = "streamguys_tokenizer_timeout"

public fun UserData.setStatus(setting: Setting, status: Boolean) = setBool(status, setting.userKey)
/**
 * A status that was never set reads as true.
 */
public fun UserData.getStatus(setting: Setting): Boolean = getBool(setting.userKey, true)
public fun UserData.setOptionSelected(setting: Setting, optionSelected: String) = setString(optionSelected, setting.userKey)
/**
 * Passes an empty string as the default for an unset option.
 */
public fun UserData.getOptionSelected(setting: Setting): String? = getString(setting.userKey, "")

public const val kComma = ","
public const val kSpliter = "_"
