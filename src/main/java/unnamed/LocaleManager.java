/*
 * Connects device locale settings to an engine's channel, and the constructor installs a
 * ChannelHandler built with this manager as the engine's messageHandler. findBestLocale walks the
 * device's preferred locales to pick one entry from a supported list, falling back to the first
 * entry. parseLocale turns tag strings into Locale values, and syncLocale sends the device's
 * locales to the engine as a flat string list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Locale;

public final class LocaleManager {
    public final Context context;
    public final EngineHost engine;

    public LocaleManager(Context context, EngineHost engine) {
        this.context = context;
        this.engine = engine;
        ChannelHandler handler = new ChannelHandler(2, this);
        engine.messageHandler = handler;
    }

    // Parses tags such as "zh_Hans_CN" or "en-US" into language, optional script and optional region.
    public static Locale parseLocale(String tag) {
        Locale.Builder builder = new Locale.Builder();
        // Underscores become hyphens, so "en_US" and "en-US" split the same way; the first part is
        // always the language.
        String[] parts = tag.replace('_', '-').split("-");
        builder.setLanguage(parts[0]);
        int regionIndex = 1;
        // A four-character second part is taken as a script, and the region is then looked for one
        // part later: "zh-Hans-CN" gives script Hans and region CN, while "en-US" gives region US.
        if (parts.length > 1 && parts[1].length() == 4) {
            builder.setScript(parts[1]);
            regionIndex = 2;
        }

        // Only a two- or three-character part becomes a region; anything else, and every part
        // after it, is ignored.
        if (parts.length > regionIndex && parts[regionIndex].length() >= 2 && parts[regionIndex].length() <= 3) {
            builder.setRegion(parts[regionIndex]);
        }

        return builder.build();
    }

    public final Locale findBestLocale(ArrayList supportedLocales) {
        // An empty list returns null; otherwise the result is never null because the first entry
        // is the fallback.
        if (supportedLocales.isEmpty()) {
            return null;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ArrayList<Locale.LanguageRange> ranges = new ArrayList<>();
                LocaleList preferred = this.context.getResources().getConfiguration().getLocales();
                int count = preferred.size();

                // Each preferred locale adds three ranges in order: the full tag with script and
                // country, the bare language, then the language with a wildcard. For zh-Hans-CN
                // these are "zh-Hans-CN", "zh" and "zh-*".
                for (int index = 0; index < count; ++index) {
                    Locale locale = preferred.get(index);
                    String languageTag = locale.getLanguage();
                    String extended;
                    if (!locale.getScript().isEmpty()) {
                        extended = languageTag + "-" + locale.getScript();
                        languageTag = extended;
                    }

                    if (!locale.getCountry().isEmpty()) {
                        extended = languageTag + "-" + locale.getCountry();
                        languageTag = extended;
                    }

                    ranges.add(new Locale.LanguageRange(languageTag));
                    ranges.add(new Locale.LanguageRange(locale.getLanguage()));
                    ranges.add(new Locale.LanguageRange(locale.getLanguage() + "-*"));
                }

                // Locale.lookup returns null when no range matches, which drops through to the
                // first supported entry.
                Locale match = Locale.lookup(ranges, supportedLocales);
                if (match != null) {
                    return match;
                }
            } else {
                LocaleList preferred = this.context.getResources().getConfiguration().getLocales();

                // All three passes run for one preferred locale before the next is tried, so a
                // language-only match on the first preference beats an exact match on the second.
                for (int index = 0; index < preferred.size(); ++index) {
                    Locale locale = preferred.get(index);

                    Locale candidate;
                    for (int i = 0; i < supportedLocales.size(); ++i) {
                        candidate = (Locale) supportedLocales.get(i);
                        if (locale.equals(candidate)) {
                            return candidate;
                        }
                    }

                    for (int i = 0; i < supportedLocales.size(); ++i) {
                        candidate = (Locale) supportedLocales.get(i);
                        // Matches a supported locale whose full tag is just the device language,
                        // e.g. device fr-FR with a supported "fr".
                        if (locale.getLanguage().equals(candidate.toLanguageTag())) {
                            return candidate;
                        }
                    }

                    for (int i = 0; i < supportedLocales.size(); ++i) {
                        candidate = (Locale) supportedLocales.get(i);
                        if (locale.getLanguage().equals(candidate.getLanguage())) {
                            return candidate;
                        }
                    }
                }
            }

            return (Locale) supportedLocales.get(0);
        }
    }

    public final void syncLocale(Configuration configuration) {
        ArrayList locales = new ArrayList();
        LocaleList localeList = configuration.getLocales();
        int count = localeList.size();

        for (int index = 0; index < count; ++index) {
            locales.add(localeList.get(index));
        }

        // Flattened as language, country, script, variant for each locale.
        ArrayList data = new ArrayList();
        // Example: en-US with no script or variant adds "en", "US", "", "".
        for (int index = 0; index < locales.size(); ++index) {
            Locale locale = (Locale) locales.get(index);
            String language = locale.getLanguage();
            String country = locale.getCountry();
            String variant = locale.getVariant();
            data.add(language);
            data.add(country);
            data.add(locale.getScript());
            data.add(variant);
        }

        // No result callback is passed, so any reply from the engine is not handled.
        engine.channel.invokeMethod("setLocale", data, null);
    }
}
