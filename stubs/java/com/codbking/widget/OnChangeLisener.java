// Stand-in for codbking PickTime (com.codbking.widget): the members this app uses.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
