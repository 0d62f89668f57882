/*
 * Holds the views of one ad list row, found by id once in the constructor, along with the callback
 * passed in, so binding code can reach the title, content text, banner image and red-dot view
 * without looking them up again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.arknetprod2.R;

public final class AdItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final kotlin.jvm.functions.Function1 actionHandler;
    public final ImageView bannerImage;
    public final TextView contentText;
    public final View redDot;
    public final TextView titleText;

    public AdItemViewHolder(View itemView, kotlin.jvm.functions.Function1 actionHandler) {
        super(itemView);
        // The getClass() calls act as null checks: a null handler, or a row layout missing one of
        // the four ids, throws NullPointerException here rather than later during binding.
        actionHandler.getClass();
        this.actionHandler = actionHandler;
        View findViewById = itemView.findViewById(R.id.tvTitle);
        findViewById.getClass();
        this.titleText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.tvContent);
        findViewById2.getClass();
        this.contentText = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.ivBanner);
        findViewById3.getClass();
        this.bannerImage = (ImageView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.vRedDot);
        findViewById4.getClass();
        this.redDot = findViewById4;
    }
}
