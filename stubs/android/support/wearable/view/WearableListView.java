// Stand-in for the Wear support library (not served): a vertical RecyclerView that tells its ClickListener of the tapped item and its OnScrollListener of scrolling.
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WearableListView extends RecyclerView {
    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        /**
         * Never called by this stub. The library calls it when the empty region above the first
         * item is tapped.
         */
        void onTopEmptyRegionClick();
    }

    public interface OnScrollListener {
        void onScroll(int scroll);

        void onAbsoluteScrollChange(int position);

        void onScrollStateChanged(int scrollState);

        /**
         * Never called by this stub. The library calls it when the item nearest the centre
         * changes.
         */
        void onCentralPositionChanged(int centralPosition);
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ClickListener clickListener;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(item -> {
                    if (clickListener != null) clickListener.onClick((ViewHolder) getChildViewHolder(item));
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void addOnScrollListener(final OnScrollListener listener) {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                listener.onScroll(dy);
                listener.onAbsoluteScrollChange(computeVerticalScrollOffset());
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                listener.onScrollStateChanged(newState);
            }
        });
    }
}
