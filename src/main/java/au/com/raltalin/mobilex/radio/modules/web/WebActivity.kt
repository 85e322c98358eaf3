/*
 * Hosts the web flow: the injected WebActor gets this activity as its scene, and showWeb opens the
 * URL in a browser and then calls dismiss.
 */
package au.com.raltalin.mobilex.radio.modules.web

import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WebActivity : BaseActivity<WebActor>(), WebScene {
    override val layoutRes = 0

    override val actor: WebActor by inject { parametersOf(this) }

    override fun showWeb(forUrl: String) {
        WebUtils.launchUrl(this, forUrl)
        dismiss()
    }
}
