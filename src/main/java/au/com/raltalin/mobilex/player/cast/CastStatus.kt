package au.com.raltalin.mobilex.player.cast

/**
 * What the cast receiver's player is doing; Finished is an idle player whose media ran to its end.
 */
enum class CastStatus { Idle, Buffering, Playing, Paused, Finished }
