/*
 * An eager singleton with one public mutable field: config is null until assigned, so any read
 * before then fails on use.
 */
package com.dralera.fakelocation.fakegps.ads.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the one remote config; MyApp sets config at start and every caller reads it.
 */
public class FbConfigs {

    private static final FbConfigs instance = new FbConfigs();

    public FirebaseRemoteConfig config;

    public static FbConfigs getInstance() {
        return instance;
    }
}
