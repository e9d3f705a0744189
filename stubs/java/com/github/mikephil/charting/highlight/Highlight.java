// Stand-in for MPAndroidChart's Highlight (not served): the members this app uses.
package com.github.mikephil.charting.highlight;

/**
 * The selection a chart reports beside the selected Entry; the app reads nothing from it.
 */
public class Highlight {
}
