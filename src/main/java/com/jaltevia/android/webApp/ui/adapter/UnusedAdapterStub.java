/*
 * Declares an empty class with no fields or methods.
 */
package com.jaltevia.android.webApp.ui.adapter;

public class UnusedAdapterStub {
}
