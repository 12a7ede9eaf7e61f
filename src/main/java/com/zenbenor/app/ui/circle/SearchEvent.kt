package com.zenbenor.app.ui.circle

/**
 * Posted on EventBus by TopicsSearchActivity with the text typed in the search box; the search
 * fragments run their query again with it.
 */
class SearchEvent(val key: String)
