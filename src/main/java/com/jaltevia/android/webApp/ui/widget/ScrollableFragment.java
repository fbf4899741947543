/*
 * Abstract base fragment that must hand its scrollable view to HeaderScrollHelper.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.support.v4.app.Fragment;

public abstract class ScrollableFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {
}
