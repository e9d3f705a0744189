package com.elranex.uicommon.ui.appbar.placeholder;

/**
 * 占位
 */

public class AppBarStub{
}
