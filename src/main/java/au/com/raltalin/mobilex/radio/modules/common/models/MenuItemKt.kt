/*
 * Maps each menu Type to its name resource, its icon resource and a tracking-tag template. It adds
 * helpers that build MenuItems from a Type and fill in a tag. The table is built once, on first
 * access, and toMenu, getTag and the MenuItem Type constructor all read from it.
 */
@file:JvmName("MenuItemKt")

package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.foundation.utils.getOsType
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem.Type

// Menu type to (name resource, icon resource, tracking tag template)
internal val kResMapper by lazy {
    // Evaluated only once, inside the lazy block, and used only for the share icon, which becomes
    // "ic_share_" followed by the lowercased OS type.
    val osType = getOsType().lowercase()

    // PlaybackRate has no entry here. The Contact and Transcript templates contain no {TAG}, so
    // getTag returns them unchanged.
    mapOf(
        Type.Facebook to Triple(
            "option_follow_facebook",
            "ic_facebook",
            "radio:facebook:{TAG}:follow"
        ),
        Type.FollowLive to Triple(
            "option_follow_live_program",
            "ic_follow",
            "radio:follow:{TAG}:follow"
        ),
        Type.UnfollowLive to Triple(
            "option_unfollow_program",
            "ic_unfollow",
            "radio:follow:{TAG}:unfollow"
        ),
        Type.FollowPodcast to Triple(
            "option_follow_podcast",
            "ic_follow",
            "radio:follow:{TAG}:follow"
        ),
        Type.UnfollowPodcast to Triple(
            "option_unfollow_podcast",
            "ic_unfollow",
            "radio:follow:{TAG}:unfollow"
        ),
        Type.Share to Triple(
            "option_share",
            "ic_share_$osType",
            "radio:share:{TAG}:share"
        ),
        Type.Download to Triple(
            "button_download",
            "ic_download",
            "radio:download:{TAG}:download"
        ),
        Type.Contact to Triple("option_contact_sbs", "ic_mail", "radio:contact:click"),
        Type.Program to Triple(
            "option_show_program_page",
            "ic_program",
            "radio:program:{TAG}:click"
        ),
        Type.Tracks to Triple(
            "option_show_podcast_page",
            "ic_program",
            "radio:tracks:{TAG}:click"
        ),
        Type.Schedule to Triple(
            "option_see_schedule",
            "ic_calendar",
            "radio:schedule:{TAG}:click"
        ),
        Type.History to Triple(
            "option_see_played_songs",
            "ic_played_songs",
            "radio:history:{TAG}:click"
        ),
        Type.ReadMore to Triple("read_more", "ic_read_more", "radio:view-more:{TAG}:click"),
        Type.Transcript to Triple(
            "option_transcript",
            "ic_transcript",
            "audio:app:podcast:click:viewtranscriptbutton"
        )
    )
}

fun Type.toMenu(target: Any? = null) = MenuItem(this, target)

/**
 * Takes the template from the item's type. For example, a FollowLive item with the name "News"
 * gives "radio:follow:News:follow". A null or blank name, or a type with no entry, yields null.
 */
fun MenuItem.getTag(name: String?) = name
    ?.takeIf { it.isNotBlank() }
    ?.let {
        kResMapper[type]?.third?.replace("{TAG}", it)
    }

/**
 * Inside, add(MenuItem) resolves to the list's own member function, which takes precedence over
 * this extension, so the call does not recurse.
 */
fun MutableList<MenuItem>.add(type: Type, target: Any? = null) {
    this.add(type.toMenu(target))
}
