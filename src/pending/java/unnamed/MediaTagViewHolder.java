/*
 * View holder for a media item. On top of the base binding, it shows an edited icon and a type
 * tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.arknetprod2.R;

public final class MediaTagViewHolder extends BaseViewHolder2 {

    public final TextView mediaTagView;
    public final ImageView editorIconView;

    public MediaTagViewHolder(View view, ItemClickListener listener) {
        super(view, listener);
        View findViewById = view.findViewById(R.id.tv_media_tag);
        this.mediaTagView = (TextView) findViewById;
        this.editorIconView = (ImageView) view.findViewById(R.id.ivEditor);
    }

    /**
     * The tag is chosen in order: GIF first, then a WebP MIME type (compared ignoring case), then
     * a long image judged from width and height; otherwise it is hidden.
     */
    @Override
    public final void bind(FileChooserEntry media, int position) {
        super.bind(media, position);
        if (media.isEdited() && media.hasEditedFile()) {
            // 0 is View.VISIBLE and 8 is View.GONE. The icon shows only when the item is edited
            // and has an edited file.
            this.editorIconView.setVisibility(0);
        } else {
            this.editorIconView.setVisibility(8);
        }
        // Made visible first, so a reused holder never keeps a tag hidden by an earlier item.
        this.mediaTagView.setVisibility(0);
        boolean isGif = CoroutineUtils.isGif(media.mimeType);

        if (isGif) {
            this.mediaTagView.setText(this.context.getString(R.string.ps_gif_tag));
        } else {
            String mimeType = media.mimeType;
            boolean equalsIgnoreCase = mimeType != null && mimeType.equalsIgnoreCase("image/webp");

            if (equalsIgnoreCase) {
                this.mediaTagView.setText(this.context.getString(R.string.ps_webp_tag));
            } else if (DelayKt.isLongImage(media.width, media.height)) {
                this.mediaTagView.setText(this.context.getString(R.string.ps_long_chart));
            } else {
                this.mediaTagView.setVisibility(8);
            }
        }
    }
}
