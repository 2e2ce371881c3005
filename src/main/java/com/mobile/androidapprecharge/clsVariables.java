package com.mobile.androidapprecharge;

import android.content.Context;

public class clsVariables {
    /** The server's base address, ending in "/": the MyPrefsUrl "Url" when set, else domain_url. */
    public static String DomailUrl(Context context) {
        String url = context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Url", null);
        if (url == null || url.isEmpty()) {
            url = context.getString(R.string.domain_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
