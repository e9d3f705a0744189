// Stand-in for codbking PickTime (com.codbking.widget.bean): the members this app uses.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD
}
