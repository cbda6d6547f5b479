/*
 * Stand-in for com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification
 * (firebase-ml-natural-language, not served here). identifyLanguage hands on to the served
 * detector com.optimaize.languagedetector:language-detector 0.6 (all its built-in profiles,
 * standard n-grams, short clean text) and answers through the real com.google.android.gms.tasks
 * Task API: already complete when returned, so the listeners run on the main looper. The answer
 * is an ISO 639-1 code ("en", "zh", ...), or "und" when the detector is unsure. Only the member the
 * app calls.
 */
package com.google.firebase.ml.naturallanguage.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.ngram.NgramExtractor;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfile;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.optimaize.langdetect.text.TextObjectFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseLanguageIdentification {
    /** Code for "undetermined", as Firebase answers it. */
    public static final String UNDETERMINED_LANGUAGE_CODE = "und";

    /** Least probability of the best language (Firebase's default confidence threshold). */
    private static final double MIN_PROBABILITY = 0.5;

    /**
     * Least share of the text's 3-grams that the best language's profile knows. The detector
     * always names some language, even for letters in no language ("xyzzy" comes out Polish at
     * 0.998); text the profile mostly does not know is answered "und".
     */
    private static final double MIN_KNOWN_TRIGRAMS = 0.6;

    public static final FirebaseLanguageIdentification INSTANCE = new FirebaseLanguageIdentification();

    private FirebaseLanguageIdentification() {
    }

    /** Succeeds with the language code of the text, or "und"; fails only if the profiles cannot load. */
    public Task<String> identifyLanguage(String text) {
        try {
            // Identification runs on the calling thread here, so the first call waits while the
            // profiles load; Firebase does this work off the calling thread.
            return Tasks.forResult(identify(text));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        } catch (LinkageError e) {
            // The profiles failed to load when the detector was first built.
            return Tasks.forException(new IllegalStateException(e));
        }
    }

    static String identify(String text) {
        if (text == null || text.trim().isEmpty()) {
            return UNDETERMINED_LANGUAGE_CODE;
        }
        // The profiles are case-sensitive and hold little all-capitals text (OCR'd signs often are).
        if (text.equals(text.toUpperCase(Locale.ROOT))) {
            text = text.toLowerCase(Locale.ROOT);
        }
        Detector detector = Detector.get();
        String clean = detector.textFactory.forText(text).toString();
        List<DetectedLanguage> found = detector.detector.getProbabilities(clean);
        if (found.isEmpty() || found.get(0).getProbability() < MIN_PROBABILITY) {
            return UNDETERMINED_LANGUAGE_CODE;
        }
        LanguageProfile profile = detector.profiles.get(found.get(0).getLocale().toString());
        if (profile == null || knownTrigramShare(detector.ngrams, profile, clean) < MIN_KNOWN_TRIGRAMS) {
            return UNDETERMINED_LANGUAGE_CODE;
        }
        return found.get(0).getLocale().getLanguage();
    }

    private static double knownTrigramShare(NgramExtractor ngrams, LanguageProfile profile, String text) {
        int trigrams = 0;
        int known = 0;
        for (String gram : ngrams.extractGrams(text)) {
            if (gram.length() == 3) {
                trigrams++;
                Integer frequency = profile.getFrequency(gram);
                if (frequency != null && frequency > 0) {
                    known++;
                }
            }
        }
        return trigrams == 0 ? 0 : (double) known / trigrams;
    }

    /** The detector with every built-in profile, built once on first use (loading takes about a second). */
    private static final class Detector {
        final NgramExtractor ngrams = NgramExtractors.standard();
        final TextObjectFactory textFactory = CommonTextObjectFactories.forDetectingShortCleanText();
        final Map<String, LanguageProfile> profiles = new HashMap<>();
        final LanguageDetector detector;

        private Detector() {
            List<LanguageProfile> all;
            try {
                all = new LanguageProfileReader().readAllBuiltIn();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the language profiles", e);
            }
            for (LanguageProfile profile : all) {
                profiles.put(profile.getLocale().toString(), profile);
            }
            detector = LanguageDetectorBuilder.create(ngrams).withProfiles(all).build();
        }

        static Detector get() {
            return Holder.DETECTOR;
        }

        private static final class Holder {
            static final Detector DETECTOR = new Detector();
        }
    }
}
