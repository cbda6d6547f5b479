/*
 * Stand-in for com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
 * (firebase-ml-natural-language, not served here). Only the members the app calls: its language
 * identification, which hands on to the served detector com.optimaize.languagedetector.
 */
package com.google.firebase.ml.naturallanguage;

import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;

public class FirebaseNaturalLanguage {
    private static final FirebaseNaturalLanguage INSTANCE = new FirebaseNaturalLanguage();

    private FirebaseNaturalLanguage() {
    }

    public static FirebaseNaturalLanguage getInstance() {
        return INSTANCE;
    }

    public FirebaseLanguageIdentification getLanguageIdentification() {
        return FirebaseLanguageIdentification.INSTANCE;
    }
}
