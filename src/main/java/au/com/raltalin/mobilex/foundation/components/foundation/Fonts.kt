/*
 * Declares the Google Fonts provider and a set of prebuilt font families. Each family pairs a font
 * name with one weight in ComposableFont and is fetched as a downloadable font through that
 * provider.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.GoogleFont

import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * The certificate array lets the system verify the Play services font provider.
 */
val provider = GoogleFont.Provider(
    providerAuthority = "com.google.android.gms.fonts",
    providerPackage = "com.google.android.gms",
    certificates = R.array.com_google_android_gms_fonts_certs
)

/**
 * W400 is the regular weight. The family is built once, when these top-level values first load,
 * and then shared.
 */
val robotoRegular: FontFamily = ComposableFont(GoogleFont("Roboto"), FontWeight.W400).getFontFamily()

/**
 * W500 gives Roboto's medium weight.
 */
val robotoMedium: FontFamily = ComposableFont(GoogleFont("Roboto"), FontWeight.W500).getFontFamily()

val robotoBold: FontFamily = ComposableFont(GoogleFont("Roboto"), FontWeight.W700).getFontFamily()

/**
 * Ubuntu is offered here only at W700.
 */
val ubuntuBold: FontFamily = ComposableFont(GoogleFont("Ubuntu"), FontWeight.W700).getFontFamily()
