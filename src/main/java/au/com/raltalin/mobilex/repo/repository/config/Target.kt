package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.repo.repository.getEndpoint
import au.com.raltalin.mobilex.userdata.UserData

/**
 * The release track the user's environment serves: Production on the PROD endpoint, Alpha on any
 * other. With no environment stored yet it is Production.
 */
fun getTarget(userData: UserData): Release =
    when (getEndpoint(userData.getString("key_environment")) ?: Endpoint.PROD) {
        Endpoint.PROD -> Release.Production
        else -> Release.Alpha
    }
