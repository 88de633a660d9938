/*
 * Assigns CustomListDialog's title, list and OK-button fields from views found by id in the given
 * source, and nulls them again on unbind. findRequiredView fails with the quoted field description
 * when an id is missing from the layout.
 */
package com.quanotix.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanotix.R;

public class CustomListDialog$$ViewBinder<T extends CustomListDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK'");
    target.btnOK = finder.castView(view, R.id.btnOK, "field 'btnOK'");
  }

  /**
   * Called through ButterKnife.unbind in the dialog's onDestroyView so the fragment stops pointing
   * at destroyed views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.listView = null;
    target.btnOK = null;
  }
}
