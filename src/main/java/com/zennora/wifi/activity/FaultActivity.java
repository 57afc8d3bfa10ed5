package com.zennora.wifi.activity;

/**
 * Reports a fault: the same form as a suggestion, sent to the same feedback.
 */
public class FaultActivity extends SuggestionActivity {
}
