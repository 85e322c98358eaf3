package au.com.raltalin.mobilex.saw

/**
 * An item a Scene shows, told apart from the others by its id.
 */
abstract class UiModel(open val id: String)
