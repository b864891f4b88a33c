package at.cyvovio.laola1tv.androidtv;

import at.cyvovio.lib.LaolaApp;

/**
 * The program's application: runs the library's start-up (connection state, foreground tracking,
 * first start per version)
 */
public class Laola1tvApp extends LaolaApp {
}
