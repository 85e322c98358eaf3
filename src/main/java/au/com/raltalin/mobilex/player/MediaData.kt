package au.com.raltalin.mobilex.player

/**
 * One playable item. [mediaUrl] starts as the builder's source and may be rewritten before playing;
 * an item built without a duration is a live stream. [metadata] carries the app's own labels.
 */
class MediaData private constructor(builder: Builder) {
    val id: String = builder.uuid.orEmpty()
    var mediaUrl: String = builder.srcId
    val title: String? = builder.title
    val subtitle: String? = builder.subtitle
    val prefix: String? = builder.prefix
    val label: String? = builder.label
    val byLine: String? = builder.byLine
    val images: List<String> = builder.images.toList()
    val iconUrl: String? get() = images.firstOrNull()
    val duration: Long? = builder.duration
    val hlsSegmentFormat: String? = builder.format
    val isLive: Boolean get() = duration == null

    /** Where playback is or resumes from, in milliseconds. */
    var position: Long = 0L
    var playing: Boolean = false
    val metadata: MutableMap<String, Any?> = mutableMapOf()

    class Builder(internal val srcId: String, internal val uuid: String?) {
        internal var title: String? = null
        internal var subtitle: String? = null
        internal var prefix: String? = null
        internal var label: String? = null
        internal var byLine: String? = null
        internal var duration: Long? = null
        internal var format: String? = null
        internal val images = mutableListOf<String>()

        fun setTitle(title: String?) = apply { this.title = title }
        fun setSubtitle(subtitle: String?) = apply { this.subtitle = subtitle }
        fun setPrefix(prefix: String?) = apply { this.prefix = prefix }
        fun setLabel(label: String?) = apply { this.label = label }
        fun setByLine(byLine: String?) = apply { this.byLine = byLine }
        fun setDuration(duration: Long) = apply { this.duration = duration }
        fun setHlsSegmentFormat(format: String) = apply { this.format = format }

        /** Blank urls are skipped; the first image added is the icon. */
        fun addImage(url: String?) = apply { url?.takeIf { it.isNotBlank() }?.let(images::add) }

        fun build() = MediaData(this)
    }
}
