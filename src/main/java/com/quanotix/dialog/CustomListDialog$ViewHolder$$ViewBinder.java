/*
 * Assigns a dialog row holder's text and check fields from views found by id, and nulls them on
 * unbind. Both ids are required, so a row layout lacking either fails at bind time.
 */
package com.quanotix.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanotix.R;

public class CustomListDialog$ViewHolder$$ViewBinder<T extends CustomListDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
  }

  /**
   * Clears both row references after the rows are finished with.
   */
  @Override public void unbind(T target) {
    target.text = null;
    target.check = null;
  }
}
