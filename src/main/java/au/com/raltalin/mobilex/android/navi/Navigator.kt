package au.com.raltalin.mobilex.android.navi

interface Navigator {

    /** A requestCode of -1 asks for no result. */
    fun navigate(arguments: Arguments, requestCode: Int = -1)
}
