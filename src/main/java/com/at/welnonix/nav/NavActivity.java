/*
 * Inflates the nav_activity layout into a NavBinding, failing with the resource name of the first
 * required view that is absent, then sends back-button clicks to a ClickDispatcher; loadData does
 * nothing.
 */
package com.at.welnonix.nav;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.arknetprod2.R;

import unnamed.BaseActivity;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBindings;
import unnamed.ClickDispatcher;
import unnamed.NavBinding;
import androidx.viewbinding.ViewBinding;

public final class NavActivity extends BaseActivity {
   @Override
   public final ViewBinding createBinding() {
      View view = this.getLayoutInflater().inflate(R.layout.nav_activity, null, false);
      // id always holds the ID of the lookup in progress, so if btnBack is missing the message
      // names btnBack, and if only tvContent is missing it names tvContent; tvContent is checked
      // but not kept in the binding.
      int id = R.id.btnBack;
      Button btnBack = (Button) ViewBindings.findChildViewById(view, R.id.btnBack);
      if (btnBack != null) {
         id = R.id.tvContent;
         if ((TextView) ViewBindings.findChildViewById(view, R.id.tvContent) != null) {
            return new NavBinding((LinearLayout) view, btnBack);
         }
      }

      Preconditions.throwNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }

   @Override
   public final void initData(Bundle savedInstanceState) {
      ViewBinding viewBinding = this.binding;
      // getClass() throws NullPointerException when binding is still null, so this method needs
      // createBinding's result to have been stored first.
      viewBinding.getClass();
      ((NavBinding) viewBinding).btnBack.setOnClickListener(new ClickDispatcher(this));
   }

   @Override
   public final void loadData() {
   }
}
