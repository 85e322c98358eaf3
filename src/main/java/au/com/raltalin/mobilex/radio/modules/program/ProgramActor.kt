/*
 * Drives the program screen: it reads navigation params, asks the wrapper to load the intro on a
 * background job, and registers observers on the wrapper's streams that render into the scene on
 * UI jobs. Observers are registered only in handleParams, so they exist once the screen has
 * loaded. The spinner shown at the start is hidden by the intro load returning nothing, or by
 * episode, catchup or schedule results. The title learned from the intro feeds later actions such
 * as playback, follow alerts, options menus and navigation to episodes. Click handlers call the
 * wrapper and record a click source.
 */
package au.com.raltalin.mobilex.radio.modules.program

import au.com.raltalin.mobilex.coroutines.JobManager
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.foundation.res.localised
import au.com.raltalin.mobilex.radio.analytics.Screen
import au.com.raltalin.mobilex.radio.analytics.models.AnalyticsUserInteraction
import au.com.raltalin.mobilex.radio.modules.common.Actor
import au.com.raltalin.mobilex.radio.modules.common.ClickSource
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.common.models.MessageItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem
import au.com.raltalin.mobilex.radio.modules.program.models.EpisodeItem
import au.com.raltalin.mobilex.radio.repository.user.model.ContentType
import au.com.raltalin.mobilex.repo.model.audio.Program
import kotlinx.serialization.serializer

class ProgramActor(scene: ProgramScene?, private val wrapper: ProgramWrapper?) : Actor<ProgramScene>(scene, wrapper) {

	/**
	 * Builds a default ProgramWrapper when none is supplied.
	 */
	constructor(scene: ProgramScene?) : this(scene, ProgramWrapper())

	/**
	 * Fixed names under which each piece of work is submitted to JobManager.
	 */
	private object JobNames {
		const val LOAD_INTRO = "ProgramActor_LoadIntro"
		const val SHOW_INTRO = "ProgramActor_ShowIntro"
		const val SHOW_EPISODES = "ProgramActor_ShowEpisodes"
		const val SHOW_CATCHUP = "ProgramActor_ShowCatchup"
		const val SHOW_SCHEDULE = "ProgramActor_ShowSchedule"
		const val SHOW_RELATED = "ProgramActor_ShowRelated"
		const val ON_PLAYER_RESIZE = "ProgramActor_OnPlayerResize"
	}

	/**
	 * Stays empty until an intro with a non-blank title arrives, so actions taken earlier see an
	 * empty title.
	 */
	var title = ""
		private set

	private var uuid: String? = null
	private var imageUrl: String? = null
	private var program: Program? = null
	private var language: String? = null

	override fun onLoad(params: Map<String, Any>) {
		super.onLoad(params)
		handleParams(params)
	}

	override fun onActivate() {
		super.onActivate()
		trackScreen(Screen.Program)
	}

	override fun handleParams(params: Map<String, Any>) {
		super.handleParams(params)

		// show loading spinner
		scene?.showSpinner()

		// Safe casts turn a missing or wrongly typed param into null instead of throwing.
		uuid = params["param_uuid"] as? String
		imageUrl = params["param_icon_url"] as? String
		// The program arrives as a serialized string and is decoded with kotlinx.serialization.
		program = (params["param_program"] as? String)?.let { it.deserialize(serializer<Program>()) }
		language = params["param_language"] as? String

		val ctrlTitle = params["param_program_name"] as? String ?: ""
		val param = params["param_button_type"] as? String
		// Matches enum names ignoring case, e.g. "catchup" gives ContentType.Catchup; a null or
		// unknown value falls back to Podcast.
		val btnType = ContentType.entries.firstOrNull { param?.equals(it.name, ignoreCase = true) == true } ?: ContentType.Podcast
		JobManager.executeBackgroundJob(JobNames.LOAD_INTRO) {
			// The key for the intro load prefers the program's language, then the language param,
			// then the program name; with neither language present, the program name is used.
			val ctrl = program?.language ?: language ?: ctrlTitle
			val itemMap = wrapper?.loadIntro(btnType, ctrl, uuid)
			// A null or empty result hides the spinner directly, from this background job.
			if (itemMap.isNullOrEmpty()) scene?.hideSpinner()
		}

		wrapper?.introItemUpdatedPair?.observe(this@ProgramActor) { intro ->
			JobManager.executeUIJob(JobNames.SHOW_INTRO) {
				scene?.apply {
					showTitle(intro.title)
					showIntro(intro)
				}
				val txt = intro.title
				// A blank intro title leaves the previous title in place.
				if (txt.isNotBlank()) title = txt
			}
		}

		wrapper?.episodesPair?.observe(this@ProgramActor) { pair: Pair<List<EpisodeItem>, Boolean>? ->
			JobManager.executeUIJob(JobNames.SHOW_EPISODES) {
				// An empty or null episode list shows nothing and leaves the spinner for another
				// stream to hide.
				pair?.first?.takeIf { it.isNotEmpty() }?.let {
					scene?.showEpisodes(it, pair.second)
					scene?.hideSpinner()
				}
			}
		}

		wrapper?.catchupsPair?.observe(this@ProgramActor) { pair: Pair<List<TrackItem>, Boolean>? ->
			JobManager.executeUIJob(JobNames.SHOW_CATCHUP) {
				val items = pair?.first?.takeIf { it.isNotEmpty() }
				// A null pair or an empty list shows the "no catchups" message instead; the
				// spinner is hidden in both cases.
				if (pair != null && items != null) {
					scene?.showCatchup(items, pair.second)
				} else {
					scene?.showMessage(MessageItem("message_no_catchups".localised))
				}
				scene?.hideSpinner()
			}
		}

		wrapper?.upcomings?.observe(this@ProgramActor) { items ->
			JobManager.executeUIJob(JobNames.SHOW_SCHEDULE) {
				// The spinner is hidden even when the schedule is empty.
				items?.takeIf { it.isNotEmpty() }?.let { scene?.showSchedule(it) }
				scene?.hideSpinner()
			}
		}

		wrapper?.related?.observe(this@ProgramActor) { items ->
			JobManager.executeUIJob(JobNames.SHOW_RELATED) {
				// Related items never touch the spinner.
				items?.takeIf { it.isNotEmpty() }?.let { scene?.showRelated(it) }
			}
		}

		wrapper?.update?.observe(this@ProgramActor) { item ->
			if (item != null) scene?.update(item)
		}

		wrapper?.live?.observe(this@ProgramActor) { item ->
			if (item != null) scene?.updateLive(item)
		}
	}

	override fun onPlayerResize(minimised: Boolean) {
		super.onPlayerResize(minimised)
		// The intro is rechecked only when the player is minimised.
		JobManager.executeUIJob(JobNames.ON_PLAYER_RESIZE) { if (minimised) wrapper?.checkIntro() }
	}

	fun onFollowToggle() {
		// A follow change is tracked for analytics only when the program has an id, but the alert
		// is shown either way.
		wrapper?.following?.observe(this@ProgramActor) { follow ->
			program?.programId?.let { id ->
				val action = if (follow) "follow" else "unfollow"
				val interaction = AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Follow, id, action)
				trackUserInteraction(interaction)
			}
			showFollowAlert(follow)
		}
		setClickSource("follow", ClickSource.Type.follow, ClickSource.Placement.follow)
	}

	fun onPlayClick(item: TrackItem?) {
		item?.let { track ->
			// toggle playback
			wrapper?.togglePlay(title, track)?.observe(this@ProgramActor) { play ->
				if (play) scene?.showPlayer(wrapper.isCasting)
			}
		}
	}

	fun onPlayClick(media: Media?) {
		media?.let { media ->
			// toggle playback
			wrapper?.togglePlay(media = media)?.observe(this@ProgramActor) { play ->
				if (play) scene?.showPlayer(wrapper.isCasting)
			}
		}
	}

	/**
	 * Items that are not both clickable and an episode return early with no navigation or click
	 * source.
	 */
	fun onItemSelect(item: TrackItem?) {
		(item?.takeIf { it.clickable && it.episode }
			?: return).also {
			wrapper?.getTracks(it)?.observe(this@ProgramActor) { pair ->
				val params = mapOf("param_program_name" to title, "param_episodes" to (pair.first ?: false), "param_uuid" to (pair.second ?: ""))
				scene?.navigate(Component.Episode, Component.Program, params)
			}
			setClickSource(it.title, ClickSource.Type.list, ClickSource.Placement.playlist)
		}
	}

	fun onButtonClick(type: ContentType) {
		scene?.showSpinner()
		wrapper?.loadContent(type)
		val clickSource = when (type) {
			ContentType.Podcast -> "podcast"
			ContentType.Catchup -> "catch up"
			ContentType.Live -> "live"
			ContentType.Debug -> "debug"
			// Recommend records an empty click source.
			ContentType.Recommend -> ""
		}
		setClickSource(clickSource, ClickSource.Type.tab, ClickSource.Placement.menu)
	}

	fun onPodcastSelect(item: PodcastItem?) {
		item?.also {
			// Opens another program screen with the same param keys that handleParams reads.
			val params = mapOf("param_uuid" to it.uuid, "param_program_name" to it.name, "param_icon_url" to it.iconUrl)
			scene?.navigate(Component.Program, Component.Program, params)
			setClickSource(it.name, ClickSource.Type.block, ClickSource.Placement.related)
		}
	}

	override fun onNaviBack() {
		super.onNaviBack()
		setClickSource("back", ClickSource.Type.back, ClickSource.Placement.back)
	}

	fun onMoreClick() {
		// Uses the loading indicator rather than the full spinner.
		scene?.showLoading()
		wrapper?.loadContent(true)
		setClickSource("view-more", ClickSource.Type.more, ClickSource.Placement.more)
	}

	override fun onRefresh() {
		super.onRefresh()
		scene?.showSpinner()
		wrapper?.loadContent(true)
	}

	fun onOptionsClick() {
		// The options menu appears only for a non-empty list; the click source is recorded on
		// every emission.
		wrapper?.options?.observe(this@ProgramActor) { pair ->
			pair?.first?.takeIf { it.isNotEmpty() }?.let { items ->
				scene?.showOptions(title, pair.second, items, this@ProgramActor::onOptionSelect)
			}
			setClickSource("options", ClickSource.Type.options, ClickSource.Placement.options)
		}
	}

	/**
	 * Generics are erased at runtime, so the casts below check only that extra is a Pair, not the
	 * types of its parts.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun onOptionSelect(option: MenuItem) {
		when (option.type) {
			MenuItem.Type.Share -> {
				(option.extra as? Pair<String, String>)?.also {
					val interaction = AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Share, it.first, "share")
					trackUserInteraction(interaction)
					scene?.share(it.first, it.second)
				}
			}
			MenuItem.Type.Facebook -> {
				(option.extra as? Pair<String, String>)?.also {
					val interaction = AnalyticsUserInteraction(AnalyticsUserInteraction.Type.Facebook, it.first, "follow")
					trackUserInteraction(interaction)
					// The second value is passed to the web screen as its URL.
					val params = mapOf("param_web_url" to it.second)
					scene?.navigate(Component.Web, Component.Program, params)
				}
			}
			else -> { }
		}
	}

	private fun showFollowAlert(followed: Boolean) {
		// The localised template has {NAME} replaced by the current title, which may still be
		// empty.
		scene?.showAlert((if (followed) "alert_followed" else "alert_unfollowed").localised.replace("{NAME}", title))
	}

}
