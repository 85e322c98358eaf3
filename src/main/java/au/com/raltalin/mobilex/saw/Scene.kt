package au.com.raltalin.mobilex.saw

/**
 * What an Actor drives: a screen (Activity, Fragment) that shows what the actor hands it.
 */
interface Scene
