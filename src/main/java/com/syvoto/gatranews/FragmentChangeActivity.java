package com.syvoto.gatranews;

/**
 * Named by kanalActivity and list_kanal only as their log tag.
 */
public class FragmentChangeActivity {
}
