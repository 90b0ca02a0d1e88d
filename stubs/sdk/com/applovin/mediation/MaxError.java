package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (an ad service): a load or display error, never raised here. */
public interface MaxError {
}
