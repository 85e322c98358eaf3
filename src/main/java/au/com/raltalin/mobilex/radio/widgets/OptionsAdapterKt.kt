package au.com.raltalin.mobilex.radio.widgets
