package com.zenbenor.app.ui.diary

/**
 * Posted after a diary is published; the diary list at [position] reloads.
 */
class RefreshEvent(val position: Int)
