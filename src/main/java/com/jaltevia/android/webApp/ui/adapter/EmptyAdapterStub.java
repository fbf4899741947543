/*
 * Declares an empty public class with no fields or methods.
 */
package com.jaltevia.android.webApp.ui.adapter;

public class EmptyAdapterStub {
}
