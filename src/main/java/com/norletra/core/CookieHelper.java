/*
 * Decides EU membership from a two-letter country code, taking the first non-empty one of the SIM
 * country, the network country and the default locale's country, and matching it upper-cased
 * against a fixed list.
 */
package com.norletra.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells whether the user is in the EU: by the SIM's country, else the network's, else the
 * default locale's.
 */
public class CookieHelper
{
	private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK",
		"EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO",
		"SE", "SI", "SK");

	public static boolean isUserFromEU(Context context)
	{
		// Starting empty lets a missing telephony service fall through to the locale.
		String country = "";
		TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephony != null)
		{
			country = telephony.getSimCountryIso();
			if(country == null || country.isEmpty())
				country = telephony.getNetworkCountryIso();
		}
		if(country == null || country.isEmpty())
			country = Locale.getDefault().getCountry();

		// The list holds upper-case codes, so "de" must become "DE" to match; Locale.US keeps that
		// mapping the same whatever the device locale is.
		return EU_COUNTRIES.contains(country.toUpperCase(Locale.US));
	}
}
