/*
 * Lays RadioGroup children out left to right and wraps them onto a new row when the next one would
 * not fit the width inside the padding. onMeasure keeps the width the RadioGroup measures for
 * itself, measures each child, and adds up row heights to set the group's height. onLayout then
 * repeats the same fit test to place each child with layout(). Both passes share lineSpace between
 * rows and horizontalSpace between neighbours, so a change to the fit rule in one must be mirrored
 * in the other or children will fall outside the measured height.
 */
package com.elranex.uicommon.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.elranex.taichebao.R;
import com.elranex.uicommon.display.Logger;
import com.elranex.uicommon.ui.DisplayUtils;

/**
 * 可以多行显示的radio group
 * MultiLineRadioGroup
 */

public class MultiLineRadioGroup extends RadioGroup {

    /**
     * Measured height of child 0, refreshed on each measure pass that has at least one child.
     */
    private  int firstChildHeight;

    /**
     * Pixel gap between rows; the two-argument constructor reads it from line_space with an 8dp
     * default, while the one-argument constructor leaves it 0.
     */
    private  int lineSpace;//行间距

    /**
     * Pixel gap between neighbours on a row: 48dp from the two-argument constructor, 0 when the
     * one-argument constructor is used.
     */
    private  int horizontalSpace;

    public MultiLineRadioGroup(Context context) {
        super(context);
    }


    public MultiLineRadioGroup(Context context, AttributeSet attrs){
        super(context,attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiLineRadioGroupAttrs);
        lineSpace = (int) typedArray.getDimension(R.styleable.MultiLineRadioGroupAttrs_line_space,
                DisplayUtils.dpToPxFloat(getContext(),8.0F));
        typedArray.recycle();

        horizontalSpace = DisplayUtils.dpToPx(context,48.0F);

    }



    /**
     * Negative values become 0. The value is only read during measure and layout, so it shows
     * after the next layout pass.
     */
    public void setLineSpace(int lineSpace){
        if (lineSpace<0){
            this.lineSpace = 0;
        }else this.lineSpace = lineSpace;
    }


    /**
     * 测量，计算大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec ,int heightMeasureSpec){
        // Sets the group's own measured width, which is kept below; only the height is replaced.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        final int childCount = getChildCount();
        for (int i = 0; i<childCount ; i++){
            View child = getChildAt(i);

            // measureChild takes the group's padding off these specs; the sizes it sets are read
            // by the row loop below and again by onLayout.
            measureChild(child,widthMeasureSpec,heightMeasureSpec);
        }


            if (childCount > 0){
                firstChildHeight = getChildAt(0).getMeasuredHeight();
            }
            int measuredWidth = getMeasuredWidth();


            //不算左右padding的剩余可用宽度
            int canUseWidth = getMeasuredWidth()-getPaddingLeft() -getPaddingRight();

            Logger.logError("---------------------------------------------------------------");


            Logger.logError("canUseWidth: "+canUseWidth + " this:" + this);
            //可用高度
            int canUseHeight = getPaddingTop() + getPaddingBottom();

            // pivotX starts far above any usable width, so the first child always takes the
            // new-row branch, and its height plus lineSpace opens the first row.
            if (childCount>0){
                //一行显示的child的宽度,初始化为一个大数
                int pivotX = 0x00ffffff;


                for (int i = 0; i < childCount;i++){

                    View child = getChildAt(i);

                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();

                    Logger.logError("childWidth:" + childWidth + " childHeight:" + childHeight);

                    // The test is strict, so a child that would end exactly at the usable width
                    // starts a new row. Example: usable width 300, horizontalSpace 48, row filled
                    // to 200; a 60px child gives 308, which is not below 300, so it wraps.
                    if (pivotX + horizontalSpace + childWidth < canUseWidth){
                        //不换行

                        Logger.logError("不换行：pivotX:" + pivotX + " childWidth + horizontalPadding:" + (childWidth + horizontalSpace));

                        pivotX = pivotX + horizontalSpace + childWidth;
                    }else{
                        //换行

                        Logger.logError("换行前：pivotX:" + pivotX + " childWidth:" + childWidth +" height"  + canUseHeight);

                        pivotX = childWidth;
                        // A row's height comes from the child that starts it, not the tallest
                        // child on it. Example: padding 0, lineSpace 8 and two rows begun by 40px
                        // children give 48 + 48 = 96, less the final 8 = 88.
                        canUseHeight +=lineSpace + childHeight;

                        Logger.logError("换行后：pivotX:" + pivotX + " height:" + canUseHeight + " heightSpace:" + (childHeight + lineSpace));
                    }

                }

            }


            //最后一行预留的行间距并不需要，所以必须减掉。
            // With no children no row was added, so there is none to take off.
            setMeasuredDimension(measuredWidth,childCount > 0 ? canUseHeight - lineSpace : canUseHeight);



    }


    /**
     * 布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        //初始设置起点
        int pivotX = getPaddingLeft();
        int pivotY = getPaddingTop();

        int rightPadding = getPaddingRight();

        int canUseWidth = getMeasuredWidth()-getPaddingLeft() -rightPadding;

        if (childCount>0){

            Logger.logError("canUseWidth: "+canUseWidth + " this:" + this);
            Logger.logError("*************************************************************");

            //前一行的child的高度，用来记录换行时加上行间距
            int lastHeight = 0;

            for (int i = 0;i<childCount;i++){

                View child = getChildAt(i);


                //子view的宽高在measure完成后才可用
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                Logger.logError("childWidth:" + childWidth + " childHeight:" + childHeight);



                // The first child sits at the padding corner without a fit test.
                if (i==0){
                    child.layout(pivotX,pivotY,pivotX+childWidth,pivotY+childHeight);
                }else{
                    // Example: usable width 300, horizontalSpace 48. After an 80px child at x=0, a
                    // 100px child fits, since 80+48+100 = 228 < 300, and it goes at x=128. Like
                    // onMeasure, this counts from the left padding.
                    if (pivotX - getPaddingLeft() + horizontalSpace + childWidth < canUseWidth){
                        pivotX = pivotX + horizontalSpace;

                        //不换行跟着设置
                        child.layout(pivotX,pivotY,pivotX+childWidth,pivotY+childHeight);
                        Logger.logError("不换行： pivotX:" + pivotX + " pivotY:" + pivotY + " pivotX+childWidth:" + (pivotX+childWidth)
                                + " pivotY+childHeight:" + (pivotY+childHeight));
                    }else{

                        //换行
                        pivotX = getPaddingLeft();
                        // The next row's top is the current top plus lineSpace plus lastHeight,
                        // the height of the child placed just before this one.
                        pivotY = pivotY + lineSpace + lastHeight;


                        child.layout(pivotX,pivotY,pivotX+childWidth,pivotY+childHeight);

                        Logger.logError("换行： pivotX:" + pivotX + " pivotY:" + pivotY + " pivotX+childWidth:" + (pivotX+childWidth)
                                + " pivotY+childHeight:" + (pivotY+childHeight));

                    }
                }
                // pivotX now holds the right edge of the child just placed, which the next fit
                // test measures from.
                pivotX = pivotX+childWidth;
                lastHeight = childHeight;

            }



        }

    }

}
