/*
 * Stand-in for AMap's search SDK (AMap's search servers can't be had): what Inputtips looks for.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
