/*
 * Spaces items of a three-per-row grid: a dp gap, converted to pixels once, becomes half-gaps at
 * each side, a full gap above each row but the first, and a quarter gap under the last row.
 */
package com.gartetro.wukongshipin.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, fixed at construction.
     */
    private int space;

    public RecyclerGridItemDecoration(int spanCount, Context context) {
        //间距的大小（dp）
        this.space = dip2px(spanCount,context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Each side takes half, so neighbours sum to one full gap; 10 px gives 5 each.
        int middle=space/2;
        //2.获取当前的position 和 count
        int position=parent.getChildAdapterPosition(view);
        //item的总数
        int itemCount=((GridLayoutManager)parent.getLayoutManager()).getItemCount();
        //进行赋值，每行3个
        if (itemCount<=3){
            outRect.set(middle, 0, middle, space/4);
        }else if(position==0||position==1||position==2){ //3.第一行
            outRect.set(middle, 0, middle, 0);
        }else if(position==itemCount-1||position==itemCount-2||position==itemCount-3){ //4.最后一行
            // Count of items in the last row; with 7 items, mode 1 leaves only position 6 there,
            // so 4 and 5 get no bottom gap.
            int mode=itemCount%3;
            if(mode==1){//最后只剩一个时
                if(position==itemCount-1){//重构最后面一块大小
                    outRect.set(middle, space, middle, space/4);
                }else{
                    outRect.set(middle, space, middle, 0);
                }

            }else if(mode==2){//最后剩2个
                if(position==itemCount-1||position==itemCount-2){
                    outRect.set(middle, space, middle, space/4);
                }else{
                    outRect.set(middle, space, middle, 0);
                }
            }else{//最后剩3个
                outRect.set(middle, space, middle, space/4);
            }
        }else{//5.中间行
            outRect.set(middle, space, middle, 0);
        }
    }

    public int dip2px(float dpValue,Context mContext){
        final float scale=mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 28 px.
        return (int)(dpValue * scale +0.5f);
    }
}
