// Stand-in for the Baidu map SDK: a search answer type the app's listener names but never reads.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
