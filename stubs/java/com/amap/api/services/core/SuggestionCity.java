/*
 * Stand-in for AMap's search SDK (AMap's search servers can't be had): a city suggested when a
 * search finds nothing; the places file gives no suggestions, so none is ever made.
 */
package com.amap.api.services.core;

public class SuggestionCity {
    private SuggestionCity() {
    }
}
