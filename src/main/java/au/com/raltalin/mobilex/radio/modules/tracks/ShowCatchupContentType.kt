package au.com.raltalin.mobilex.radio.modules.tracks

// Maps a lazy list index to the content type of the item at that index.
class ShowCatchupContentType(
    private val contentType : (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
          // Throws IndexOutOfBoundsException for an index outside items; contentType receives the
          // element.
          return contentType(items[index])
    }
}
