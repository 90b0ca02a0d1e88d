package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (an ad service): a load or display error; only a show before a load raises one here. */
public interface MaxError {
}
