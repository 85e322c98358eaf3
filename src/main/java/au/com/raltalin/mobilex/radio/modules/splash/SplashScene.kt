/*
 * Declares the splash screen's scene as a Scene that is also Unplayable.
 */
package au.com.raltalin.mobilex.radio.modules.splash

import au.com.raltalin.mobilex.radio.modules.common.Scene
import au.com.raltalin.mobilex.radio.modules.common.Unplayable

interface SplashScene: Scene, Unplayable
