/*
 * RecyclerView adapter that shows category titles as single TextView rows and marks the row at
 * selectedIndex as selected. onCreateViewHolder inflates the rows and bindItem fills them. A full
 * bind also attaches a click listener that receives both the holder and this adapter. A partial
 * bind carrying the "text" payload only reruns bindItem and keeps the existing listener.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;

import java.util.List;

public final class SidebarCategoryAdapter extends RecyclerView.Adapter {
   /**
    * Starts as an empty list, so getItemCount returns 0 until data is set.
    */
   public List items = kotlin.collections.CollectionsKt.emptyList();
   /**
    * Defaults to 0, so the first row is styled as selected until the index changes.
    */
   public int selectedIndex;
   public final CategorySelectListener listener;
   /**
    * Style 1 is bold; one shared instance serves every selected row.
    */
   public static final Typeface selectedTypeface = Typeface.create(Typeface.DEFAULT, 1);

   public SidebarCategoryAdapter(CategorySelectListener listener) {
      this.listener = listener;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_item_sidebar_category, parent, false);
      if (view != null) {
         TextView textView = (TextView) view;
         // The inflated root is itself the TextView, so it fills both view slots of the binding.
         DualTextBinding binding = new DualTextBinding(textView, textView, 3);
         return new CategoryViewHolder(binding);
      }
      Preconditions.throwNull("rootView");
      return null;
   }

   public final void bindItem(CategoryViewHolder holder, int position) {
      String title = (String) this.items.get(position);
      boolean selected;
      // Example: with selectedIndex 2, only position 2 gets the selected color and bold face.
      // Every other row is reset to normal, which matters because holders are recycled.
      if (position == this.selectedIndex) {
         selected = true;
      } else {
         selected = false;
      }

      DualTextBinding binding = holder.binding;
      binding.subtitleView.setText(title);
      binding.subtitleView.setTextColor(selected ? holder.selectedColor : holder.normalColor);
      binding.subtitleView.setTypeface(selected ? selectedTypeface : Typeface.DEFAULT);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
      this.bindItem(categoryHolder, position);
      // A fresh listener is set on each full bind, tying the click to this holder.
      categoryHolder.itemView.setOnClickListener(new ClickActionListener(categoryHolder, this));
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
      CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
      // A "text" payload only refreshes the label and its selection style
      if (payloads.contains("text")) {
         this.bindItem(categoryHolder, position);
         return;
      }
      // Any other payload list, including an empty one, falls back to the base method, which does
      // a full bind.
      super.onBindViewHolder(categoryHolder, position, payloads);
   }
}
