// Stand-in for MPAndroidChart's XAxis (not served): the members this app uses.
package com.github.mikephil.charting.components;

/**
 * The chart's horizontal axis.
 */
public class XAxis extends AxisBase {
}
