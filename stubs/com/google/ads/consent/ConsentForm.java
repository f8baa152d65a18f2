// Plain stand-in for the consent SDK's ConsentForm and its Builder (not served here): it remembers its
// privacy policy URL, the options offered, loads and shows, and is kept in `last`; nothing is shown.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    public static ConsentForm last;

    public final URL privacyUrl;
    public final boolean personalizedAdsOption;
    public final boolean nonPersonalizedAdsOption;
    public int loadCount;
    public int showCount;

    ConsentForm(Builder builder) {
        privacyUrl = builder.privacyUrl;
        personalizedAdsOption = builder.personalizedAdsOption;
        nonPersonalizedAdsOption = builder.nonPersonalizedAdsOption;
        last = this;
    }

    public void load() {
        loadCount++;
    }

    /**
     * This only counts calls; the SDK's show() opens the consent dialog, while this shows nothing.
     */
    public void show() {
        showCount++;
    }

    public static class Builder {
        private final URL privacyUrl;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;

        public Builder(Context context, URL privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
