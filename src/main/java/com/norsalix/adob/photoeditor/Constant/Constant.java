/*
 * Static string constants only, with no behaviour; code that names them shares the same two
 * values.
 */
package com.norsalix.adob.photoeditor.Constant;

/**
 * Names shared by the panels: the app's preferences file and the key that records the storage
 * permission grant.
 */
public class Constant {
    public static final String SHARED_PREF = "photo_editor_prefs";
    public static final String PERMISSION_GRANTED = "permission_granted";
}
