/*
 * Event carrying a tab number as an int.
 */
package com.jaltevia.android.webApp.event;

public class HomeArouterEvent {
    public int tab;
    public HomeArouterEvent(int tab) {
        this.tab = tab;
    }
}
