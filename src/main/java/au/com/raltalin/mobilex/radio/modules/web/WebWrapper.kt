/*
 * An empty Wrapper subtype that gives the web flow its own type for the Koin qualifier.
 */
package au.com.raltalin.mobilex.radio.modules.web

import au.com.raltalin.mobilex.radio.modules.common.Wrapper

class WebWrapper : Wrapper()
