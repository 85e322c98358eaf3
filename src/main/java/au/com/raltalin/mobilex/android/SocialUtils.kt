package au.com.raltalin.mobilex.android
