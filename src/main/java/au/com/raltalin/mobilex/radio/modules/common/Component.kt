package au.com.raltalin.mobilex.radio.modules.common

import au.com.raltalin.mobilex.android.navi.Arguments

/**
 * The screens navigation can name. resolve maps each to its Activity; Mine, Explore and Radio are
 * pages of Main, Player its bottom sheet, Episode and LanguagePicker pop-ups.
 */
enum class Component {
    Splash,
    Tutorial,
    Main,
    Mine,
    Explore,
    Radio,
    Program,
    Episode,
    Web,
    Transcript,
    Settings,
    Timer,
    Timeline,
    Tracks,
    Search,
    LanguagePicker,
    Player
}

/**
 * How a screen enters and leaves; it travels to the started screen as its ordinal.
 */
enum class Anim {
    Push
}

enum class Alert {
    Info
}

/**
 * Arguments that target the component, to be given a payload and flags.
 */
fun getArguments(component: Component): Arguments = Arguments(component.name)

@JvmName("argumentsOf")
fun Component.getArguments(): Arguments = getArguments(this)

/**
 * The Anim of the ordinal, or null for -1 and any other value out of range.
 */
fun getAnim(ordinal: Int): Anim? = Anim.entries.getOrNull(ordinal)
